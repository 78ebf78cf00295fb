package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * After this edit, readers cannot tell a pushed null from a pushed empty string.
 */
internal class PushStringEdit(
    private val key: String,
    private val value: String?
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(settings: MutablePreferences) {
        // A null value is stored as an empty string
        settings[stringPreferencesKey(key)] = value ?: ""
    }
}
