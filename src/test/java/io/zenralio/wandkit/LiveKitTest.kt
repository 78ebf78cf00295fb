/*
 * Tests the host-facing lifecycle through ZenralioManager. Setup builds the Koin graph from the
 * edition and liveKit options. Each host activity gets the screen flag and the permission request,
 * and only a granted answer starts LiveService. A repeated setup leaves a single collector, and
 * older Android starts the service at once. The Community edition is refused, and destroy clears
 * the graph. Every test ends with destroy so the next one starts clean.
 */
package io.zenralio.wandkit

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.zenralio.core.api.ZenralioEdition
import io.zenralio.core.api.ZenralioManager
import io.zenralio.wandkit.feature.auth.domain.repository.AuthRepository
import io.zenralio.wandkit.feature.live.presenter.LiveService
import io.zenralio.wandkit.library.cache.CacheStore
import io.zenralio.wandkit.session.IRemoteSession
import io.zenralio.wandkit.session.WandKitEnvironment
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LiveKitTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = ZenralioManager.getInstance()

    @After
    fun tearDown() = manager.destroy()

    /**
     * Checks that the activity asked for exactly the notification permission, then delivers one
     * result code through the deprecated callback that ComponentActivity forwards to its
     * launchers.
     */
    private fun answer(activity: ComponentActivity, result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    @Test
    fun cloudSetupBuildsGraphAndStartsServiceOnlyOnGrantedPermission() {
        assertSame(manager, manager.liveKit(keepScreenOn = true, autoConnect = false))
        manager.setup(app, cloud)

        val koin = WandKitInjector.get().koin
        // Endpoint, key and development flag come from cloud. isCommunity is false for the Cloud
        // edition, and autoConnect follows the false passed to liveKit.
        assertEquals(WandKitEnvironment("https://cloud.test", "api-key", true, false, false), koin.get<WandKitEnvironment>())
        // Resolving each binding proves the graph holds it, because a missing one throws.
        koin.get<IRemoteSession>()
        koin.get<DataStore<Preferences>>()
        koin.get<CacheStore>()
        koin.get<AuthRepository>()
        koin.get<OkHttpClient>()
        // Here the permission is needed, so setup alone starts nothing until an answer arrives.
        assertNull(shadowOf(app).peekNextStartedService())

        val denied = hostActivity()
        assertTrue(denied.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // The denied answer comes first, on its own activity. The granted answer on a second
        // activity is the one the service start below belongs to.
        answer(denied, PackageManager.PERMISSION_DENIED)
        answer(hostActivity(), PackageManager.PERMISSION_GRANTED)

        await { shadowOf(app).peekNextStartedService() != null }
        assertEquals(LiveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Gives any late start from the denied answer time to appear before asserting that none
        // came.
        Thread.sleep(100)
        assertNull("the denied answer started nothing", shadowOf(app).peekNextStartedService())
    }

    @Test
    fun secondSetupWithoutDestroyLeavesOnePermissionCollector() {
        // Two setups with no destroy between them. Only one permission collector may act
        // afterward.
        manager.liveKit().setup(app, cloud)
        manager.setup(app, cloud)
        // Lets the work left running by both setups settle before the answer is delivered.
        Thread.sleep(200)
        answer(hostActivity(), PackageManager.PERMISSION_GRANTED)

        await { shadowOf(app).peekNextStartedService() != null }
        shadowOf(app).nextStartedService
        Thread.sleep(100)
        assertNull("the first setup's collector started the service again", shadowOf(app).peekNextStartedService())
    }

    @Test
    fun serviceStartsAtOnceWhereNoPermissionIsNeededAndScreenStaysAsSet() {
        // Runs setup alone as if on Android 12L, below the permission's SDK. The finally block
        // puts SDK_INT back to VANILLA_ICE_CREAM even if setup throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        try {
            manager.liveKit(keepScreenOn = false).setup(app, cloud)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
        // No wait is needed, because with nothing to ask the start happens during setup.
        assertEquals(LiveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val activity = hostActivity()
        // keepScreenOn = false leaves the flag off. The choice made at setup also sticks: SDK_INT
        // is back above TIRAMISU for this activity, yet no request is made.
        assertFalse(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun communityIsRefused() {
        // Setup with the Community edition throws IllegalAccessException.
        assertThrows(IllegalAccessException::class.java) {
            manager.liveKit().setup(app, ZenralioEdition.Community)
        }
    }

    @Test
    fun destroyClosesGraphAndNextSetupUsesItsOwnEnvironment() {
        manager.liveKit().setup(app, cloud)
        manager.destroy()
        // After destroy the injector holds no graph, so get() throws NullPointerException.
        assertThrows(NullPointerException::class.java) { WandKitInjector.get() }

        // The new graph must take its endpoint and autoConnect from this setup, not from the first
        // one.
        manager.liveKit(autoConnect = false).setup(app, cloud.copy(endpoint = "https://other.test"))
        val environment = WandKitInjector.get().koin.get<WandKitEnvironment>()
        assertEquals("https://other.test", environment.endpoint)
        assertFalse(environment.autoConnect)
    }
}
