package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatKey

internal class PushFloatEdit(
    private val key: String,
    private val value: Float
) : suspend (MutablePreferences) -> Unit {
    /**
     * Replaces whatever was stored under this key name within the same edit.
     */
    override suspend fun invoke(settings: MutablePreferences) {
        settings[floatKey(key)] = value
    }
}
