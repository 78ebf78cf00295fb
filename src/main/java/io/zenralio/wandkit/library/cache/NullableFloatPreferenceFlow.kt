/*
 * Emits, for each Preferences snapshot from the upstream flow, the Float stored under the given
 * name, or null when none is stored, so callers can tell unset from 0f.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NullableFloatPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
) : Flow<Float?> {
    override suspend fun collect(collector: FlowCollector<Float?>) {
        upstream.collect { prefs ->
            collector.emit(prefs[floatPreferencesKey(key)])
        }
    }
}
