/*
 * Removes the entry named key from mutable preferences, addressing it through a string key.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal suspend fun deleteKey(settings: MutablePreferences, key: String){
    settings.remove(stringPreferencesKey(key))
}
