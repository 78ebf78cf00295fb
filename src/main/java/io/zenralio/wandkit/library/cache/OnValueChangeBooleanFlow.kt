/*
 * Exposes a preferences flow as a boolean flow: each collect starts one upstream collection and
 * routes every snapshot through OnValueChangeBooleanCollector to read the key.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnValueChangeBooleanFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Boolean
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(collector = OnValueChangeBooleanCollector(collector, key, defaultValue))
    }
}
