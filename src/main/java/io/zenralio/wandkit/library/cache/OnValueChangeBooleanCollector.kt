/*
 * Maps each preferences snapshot to the boolean stored under key and passes it downstream, with no
 * filtering of repeated values.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class OnValueChangeBooleanCollector(
    private val downstream: FlowCollector<Boolean>,
    private val key: String,
    private val defaultValue: Boolean
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key yields defaultValue, so with defaultValue false an empty store emits
        // false.
        val newValue = value[booleanPreferencesKey(key)] ?: defaultValue
        downstream.emit(newValue)
    }
}
