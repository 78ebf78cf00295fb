/*
 * Reads the Int under the given key name from every Preferences snapshot and forwards it
 * unfiltered; a missing entry arrives as null.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PullIntCollector(
    private val downstream: FlowCollector<Int?>,
    private val key: String
) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[intPreferencesKey(key)])
    }
}
