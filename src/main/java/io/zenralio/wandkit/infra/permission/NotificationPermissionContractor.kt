/*
 * When execute runs on a host activity, it registers a multiple-permission request for
 * POST_NOTIFICATIONS and launches it. Each answer is mapped to PermissionResult values and emitted
 * on permissionsRequested, where collectors decide whether to proceed.
 */
package io.zenralio.wandkit.infra.permission

import android.Manifest
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import io.zenralio.core.api.ActionContractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Asks for the notification permission on the host's activity and emits each answer.
 */
class NotificationPermissionContractor : ActionContractor {

    /**
     * There is no replay and one spare buffer slot, so tryEmit in the result callback never
     * suspends. An answer that arrives while nobody collects is not kept.
     */
    private val _permissionsRequested = MutableSharedFlow<List<PermissionResult>>(extraBufferCapacity = 1)
    val permissionsRequested: Flow<List<PermissionResult>> = _permissionsRequested

    /**
     * The runtime notification permission exists from Android 13 (TIRAMISU) on. Below that, there
     * is nothing to ask.
     */
    fun isNeedPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    override fun execute(activity: ComponentActivity) {
        // registerForActivityResult must run before the activity is started, so execute has to be
        // called during creation, as the tests do through onActivityCreated.
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            _permissionsRequested.tryEmit(result.map { (permission, granted) -> PermissionResult(permission, granted) })
        }.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }

    class PermissionResult(val permission: String, private val granted: Boolean) {
        fun isGranted(): Boolean = granted
    }
}
