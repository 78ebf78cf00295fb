/*
 * Suspend edit block that writes a Boolean into MutablePreferences under the given key name,
 * overwriting whatever that key already held.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class PushBooleanEdit(
    private val key: String,
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(settings: MutablePreferences) {
        settings[booleanPreferencesKey(key)] = value
    }
}
