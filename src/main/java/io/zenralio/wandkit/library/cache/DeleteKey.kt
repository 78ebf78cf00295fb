package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesKeys

/**
 * Looks the name up as a string key, then removes that entry.
 */
internal suspend fun DeleteKey(settings: MutablePreferences, key: String){
    settings.remove(PreferencesKeys.stringKey(key))
}
