// The README's example: the host's part of loading the kit, run under Robolectric, the Android host here.
// Run it with: mvn -q test -Dtest=HostExample
package io.zenralio.example

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import io.zenralio.core.api.ZenralioEdition
import io.zenralio.core.api.ZenralioManager
import io.zenralio.wandkit.feature.live.presenter.LiveService
import io.zenralio.wandkit.liveKit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = HostExample.HostApplication::class)
class HostExample {

    class HostApplication : Application() {
        override fun onCreate() {
            super.onCreate()
            // liveKit() returns the same manager (LiveKitTest checks this), so setup chains on it.
            // The Cloud edition supplies the endpoint, API key and development flag that end up in
            // the kit's WandKitEnvironment.
            ZenralioManager.getInstance().liveKit()
                .setup(this, ZenralioEdition.Cloud("https://cloud.example", "demo-api-key", developmentMode = true))
        }
    }

    class HostActivity : ComponentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Handing each created activity to the manager lets the kit act on it. In this run
            // that means asking for the notification permission and keeping the screen on.
            ZenralioManager.getInstance().onActivityCreated(this)
        }
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // setup() drives the activity through create, start and resume, so onCreate above has run
        // before the permission request is read.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Robolectric records the request the activity launched. Its code and permission names are
        // passed back below as the user's answer.
        val request = shadowOf(activity).lastRequestedPermission
        println("permission asked: ${request.requestedPermissions.toList()}")
        println("screen kept on: ${activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0}")

        println("the user grants ${Manifest.permission.POST_NOTIFICATIONS}")
        // Granting in the shadow first makes the app's permission state match the answer delivered
        // next.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric delivers the answer through this deprecated callback. ComponentActivity
        // forwards it to the result launcher that the kit registered.
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The service starts asynchronously after the answer, so this polls every 10 ms for up to
        // 500 tries, about five seconds.
        repeat(500) { if (shadowOf(app).peekNextStartedService() == null) Thread.sleep(10) }
        // Unlike peek, this takes the intent off Robolectric's queue.
        val started = shadowOf(app).nextStartedService
        println("live service started: ${started.component!!.className}")

        // Robolectric plays Android's part: it runs the service that the kit started.
        val service = Robolectric.buildService(LiveService::class.java, started).create().startCommand(0, 0).get()
        // setContentText fills the "android.text" extra, so this prints the kit's notification
        // text.
        println("service notification: ${shadowOf(service).lastForegroundNotification.extras.getString("android.text")}")
        // Nothing was paired in this run, so authCheck fails and the service starts the scan
        // activity instead of connecting.
        println("not paired yet, the service opened: ${shadowOf(app).nextStartedActivity.component!!.className}")
        // Tears the kit's graph down. The tests do the same in @After so that each one starts with
        // no graph.
        ZenralioManager.getInstance().destroy()
    }
}
