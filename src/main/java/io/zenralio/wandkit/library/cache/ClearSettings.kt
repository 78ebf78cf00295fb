package io.zenralio.wandkit.library.cache

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Removes every entry in these preferences, whatever its key type.
 */
internal suspend fun ClearSettings(settings: MutablePreferences){
    settings.clear()
}
