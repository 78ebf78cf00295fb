/*
 * Adapts a Preferences flow to Int? values by delegating collection upstream, so upstream
 * suspension, errors and cancellation reach the caller.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PullIntFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(PullIntCollector(collector, key))
    }
}
