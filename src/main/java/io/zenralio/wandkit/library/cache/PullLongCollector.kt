/*
 * Forwards the Long under the given key name for each Preferences snapshot. Because emit suspends,
 * a slow downstream also holds up upstream delivery.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PullLongCollector(
    private val downstream: FlowCollector<Long?>,
    private val key: String
) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[longPreferencesKey(key)])
    }
}
