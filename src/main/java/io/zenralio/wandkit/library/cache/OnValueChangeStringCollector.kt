/*
 * Maps each preferences snapshot to the String stored under key and forwards it downstream on
 * every snapshot, changed or not.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class OnValueChangeStringCollector(
    private val downstream: FlowCollector<String>,
    private val key: String,
    private val defaultValue: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Absent key falls back to defaultValue, so defaultValue "" on an empty store emits "".
        val newValue = value[stringPreferencesKey(key)] ?: defaultValue
        downstream.emit(newValue)
    }
}
