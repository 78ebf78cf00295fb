/*
 * Provides the kit's storage to the graph: one preferences DataStore named "wandkit", taken from
 * the Android context the graph starts with, and a single CacheStore built over it.
 */
package io.zenralio.wandkit.library.cache

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

// One DataStore for the process, so a graph built again after destroy reuses it.
private val Context.wandKitDataStore: DataStore<Preferences> by preferencesDataStore(name = "wandkit")

val cacheModule = module {
    single<DataStore<Preferences>> { androidContext().wandKitDataStore }
    singleOf(::CacheStore)
}
