/*
 * Maps each preferences snapshot to the Int stored under key and forwards it, even when it equals
 * the previous value.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class OnValueChangeIntCollector(
    private val downstream: FlowCollector<Int>,
    private val key: String,
    private val defaultValue: Int
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Absent key falls back to defaultValue, so defaultValue 0 on an empty store emits 0.
        val newValue = value[intPreferencesKey(key)] ?: defaultValue
        downstream.emit(newValue)
    }
}
