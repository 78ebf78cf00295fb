/*
 * Sets FLAG_KEEP_SCREEN_ON on the given activity's window, so the screen stays on while that
 * window is shown. Nothing here ever clears the flag.
 */
package io.zenralio.wandkit.infra.screen

import android.view.WindowManager
import androidx.activity.ComponentActivity
import io.zenralio.core.api.ActionContractor

/**
 * Keeps the screen of the host's activity on.
 */
class KeepScreenOnContractor : ActionContractor {
    override fun execute(activity: ComponentActivity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
