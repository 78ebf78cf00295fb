/*
 * Turns each Preferences snapshot from the upstream flow into the Boolean stored under the given
 * name, or null when no entry exists.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Nothing filters duplicates, so an unchanged value is emitted again for every upstream
        // snapshot.
        upstream.collect { prefs ->
            collector.emit(prefs[booleanPreferencesKey(key)])
        }
    }
}
