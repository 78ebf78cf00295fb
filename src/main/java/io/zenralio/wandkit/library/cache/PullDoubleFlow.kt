/*
 * Exposes one Double? emission per upstream Preferences snapshot. Each collect call starts its own
 * upstream collection through a new PullDoubleCollector.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PullDoubleFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Double?> {

    override suspend fun collect(collector: FlowCollector<Double?>) {
        upstream.collect(PullDoubleCollector(collector, key))
    }
}
