/*
 * Suspend edit block that stores a Float, not a Double, under the given key name, replacing the
 * previous value on each invocation.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal class PushFloatEdit(
    private val key: String,
    private val value: Float
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(settings: MutablePreferences) {
        settings[floatPreferencesKey(key)] = value
    }
}
