/*
 * Exposes a preferences flow as a String flow: each collect runs upstream once, and
 * OnValueChangeStringCollector turns every snapshot into the key's value.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnValueChangeStringFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: String
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(collector = OnValueChangeStringCollector(collector, key, defaultValue))
    }
}
