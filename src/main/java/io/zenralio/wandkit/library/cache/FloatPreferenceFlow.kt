/*
 * Emits, for each Preferences snapshot from the upstream flow, the Float stored under the given
 * name, falling back to defaultValue when absent.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FloatPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Float,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Each collect call starts a new collection of upstream, and no value is cached between
        // calls.
        upstream.collect { prefs ->
            val value = prefs[floatPreferencesKey(key)]
            collector.emit(value ?: defaultValue)
        }
    }
}
