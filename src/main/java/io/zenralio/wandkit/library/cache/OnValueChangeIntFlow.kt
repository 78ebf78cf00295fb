/*
 * Exposes a preferences flow as an Int flow: each collect runs upstream once, and
 * OnValueChangeIntCollector turns every snapshot into the key's value.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnValueChangeIntFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Int
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(collector = OnValueChangeIntCollector(collector, key, defaultValue))
    }
}
