/*
 * Exposes a preferences flow as a Long flow: each collect runs upstream once, and
 * OnValueChangeLongCollector turns every snapshot into the key's value.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnValueChangeLongFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Long
) : Flow<Long> {

    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(collector = OnValueChangeLongCollector(collector, key, defaultValue))
    }
}
