/*
 * Removes every entry from the DataStore preferences snapshot passed in.
 */
package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearSettings(settings: MutablePreferences){
    settings.clear()
}
