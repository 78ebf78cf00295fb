/*
 * Emits, for each Preferences snapshot from the upstream flow, the String stored under the given
 * name, or null when no entry exists.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Equal consecutive values are emitted again, since nothing here filters duplicates.
        upstream.collect { prefs ->
            collector.emit(prefs[stringPreferencesKey(key)])
        }
    }
}
