/*
 * Keeps one Koin application, built on the first init from the application context and the given
 * environment; get hands it out, and destroy closes and clears it, so a later init rebuilds it.
 */
package io.zenralio.wandkit

import android.content.Context
import io.zenralio.wandkit.feature.auth.di.authModule
import io.zenralio.wandkit.feature.live.di.liveModule
import io.zenralio.wandkit.library.cache.cacheModule
import io.zenralio.wandkit.session.IRemoteSession
import io.zenralio.wandkit.session.RemoteSessionImpl
import io.zenralio.wandkit.session.WandKitEnvironment
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object WandKitInjector {

    private var koinApp: KoinApplication? = null

    fun get(): KoinApplication {
        if (koinApp == null) {
            // Thrown before any init or after destroy, since both leave koinApp null.
            throw NullPointerException("Please make sure the init function has been called before get")
        }
        return koinApp!!
    }

    fun init(context: Context, environment: WandKitEnvironment) {
        // Later calls do nothing while an application exists, so their environment is ignored.
        if (koinApp == null) {
            synchronized(WandKitInjector::class.java) {
                // Rechecked under the lock so a thread that waited on it does not build a second
                // application.
                if (koinApp == null) {
                    koinApp = koinApplication {
                        androidContext(context.applicationContext)
                        modules(
                            mainModule(environment),
                            cacheModule,
                            authModule,
                            liveModule
                        )
                    }
                }
            }
        }
    }

    fun destroy() {
        koinApp?.close()
        koinApp = null
    }

    private fun mainModule(environment: WandKitEnvironment) = module {
        single<WandKitEnvironment> { environment }
        // RemoteSessionImpl is built once by constructor injection and is also resolvable as
        // IRemoteSession.
        singleOf(::RemoteSessionImpl) { bind<IRemoteSession>() }
    }
}
