/*
 * Koin bindings for pairing: one shared AuthRepositoryImpl, resolved as AuthRepository, and a
 * fresh QrScanViewModel for each request, with its constructor arguments taken from the graph.
 */
package io.zenralio.wandkit.feature.auth.di

import io.zenralio.wandkit.feature.auth.data.repository.AuthRepositoryImpl
import io.zenralio.wandkit.feature.auth.domain.repository.AuthRepository
import io.zenralio.wandkit.feature.auth.presenter.QrScanViewModel
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val authModule = module {
    singleOf(::AuthRepositoryImpl) { bind<AuthRepository>() }
    factoryOf(::QrScanViewModel)
}
