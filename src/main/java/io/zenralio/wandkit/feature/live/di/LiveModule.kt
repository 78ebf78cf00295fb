/*
 * Gives the graph one OkHttpClient, shared by everything that resolves it.
 */
package io.zenralio.wandkit.feature.live.di

import okhttp3.OkHttpClient
import org.koin.dsl.module

val liveModule = module {
    single { OkHttpClient() }
}
