package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.doublePreferencesKey

/**
 * Pairs with PullDoubleFlow, which reads this name back through doublePreferencesKey.
 */
internal class PushDoubleEdit(
    private val key: String,
    private val value: Double
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(settings: MutablePreferences) {
        settings[doublePreferencesKey(key)] = value
    }
}
