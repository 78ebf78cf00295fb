/*
 * Presents a Preferences flow as Long? values, one per snapshot, wrapping each collector in a
 * PullLongCollector bound to the same key name.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PullLongFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Long?> {

    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect(PullLongCollector(collector, key))
    }
}
