/*
 * Maps each preferences snapshot to the Long stored under key and forwards it downstream on every
 * snapshot, changed or not.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class OnValueChangeLongCollector(
    private val downstream: FlowCollector<Long>,
    private val key: String,
    private val defaultValue: Long
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Absent key falls back to defaultValue, so defaultValue 0L on an empty store emits 0L.
        val newValue = value[longPreferencesKey(key)] ?: defaultValue
        downstream.emit(newValue)
    }
}
