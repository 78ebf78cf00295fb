package io.zenralio.wandkit

import android.content.Context
import io.zenralio.core.api.ZenralioEdition
import io.zenralio.core.api.ZenralioManager
import io.zenralio.wandkit.feature.live.presenter.LiveService
import io.zenralio.wandkit.infra.permission.NotificationPermissionContractor
import io.zenralio.wandkit.infra.screen.KeepScreenOnContractor
import io.zenralio.wandkit.session.WandKitEnvironment
import io.zenralio.core.api.provider.wandkit.WandKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LiveKit(
    private val keepScreenOn: Boolean = true,
    private val autoConnect: Boolean = true
) : WandKit {

    private var job = Job()
    private var coroutineScope = CoroutineScope(Dispatchers.IO + job)
    private val permissionContractor = NotificationPermissionContractor()
    private val keepScreenOnContractor = KeepScreenOnContractor()

    override fun setup(context: Context, edition: ZenralioEdition) {
        // A fresh Job and scope are created on every setup because destroy cancels the previous
        // Job, and a scope with a cancelled Job never runs new launches. A setup without destroy
        // cancels the previous Job here, so only one permission collector runs.
        job.cancel()
        job = Job()
        coroutineScope = CoroutineScope(Dispatchers.IO + job)
        when (edition) {
            is ZenralioEdition.Cloud -> {
                val environment = WandKitEnvironment(
                    edition.endpoint,
                    edition.apiKey,
                    edition.developmentMode,
                    false,
                    autoConnect
                )
                // Only the first init builds the graph, so after an earlier setup the environment
                // built here is ignored until destroy runs.
                WandKitInjector.init(
                    context = context,
                    environment = environment
                )

                if (permissionContractor.isNeedPermission()) {
                    ZenralioManager.getInstance()
                        .provideActionContractor(permissionContractor)

                    // Start the live service once a requested permission has been granted
                    coroutineScope.launch {
                        // This collector runs until destroy or the next setup cancels the job, and
                        // it starts the service once for each granted entry in every emitted result.
                        permissionContractor.permissionsRequested.collect { result ->
                            result.forEach {
                                if (it.isGranted()) {
                                    LiveService.start(context)
                                }
                            }
                        }
                    }
                } else {
                    LiveService.start(context)
                }
                if (keepScreenOn) {
                    ZenralioManager.getInstance()
                        .provideActionContractor(keepScreenOnContractor)
                }
            }

            is ZenralioEdition.Community -> {
                // Setup fails fast here, so LiveKit can only be used with the Cloud edition.
                throw IllegalAccessException("LiveKit is supported only for cloud edition")
            }
        }
    }

    override fun destroy() {
        // Cancelling stops the permission collector, and destroying the injector lets the next
        // setup build a graph from its own environment.
        job.cancel()
        WandKitInjector.destroy()
    }

}
