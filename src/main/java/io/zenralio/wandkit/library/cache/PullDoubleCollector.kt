/*
 * Turns each incoming Preferences snapshot into the Double stored under the given key name, and
 * passes null downstream whenever that entry is absent.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PullDoubleCollector(
    private val downstream: FlowCollector<Double?>,
    private val key: String
) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[doublePreferencesKey(key)])
    }
}
