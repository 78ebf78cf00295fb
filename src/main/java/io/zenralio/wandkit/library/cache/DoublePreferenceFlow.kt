/*
 * Turns each Preferences snapshot from the upstream flow into the Double stored under the given
 * name, so collectors get one value per snapshot.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DoublePreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Double,
) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        upstream.collect { prefs ->
            val value = prefs[doublePreferencesKey(key)]
            // A missing entry never reaches the collector as null: with defaultValue 1.5 and no
            // stored entry, 1.5 is emitted.
            collector.emit(value ?: defaultValue)
        }
    }
}
