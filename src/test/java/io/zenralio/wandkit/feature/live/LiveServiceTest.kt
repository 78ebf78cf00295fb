/*
 * Runs LiveService directly against a local RealtimeRelay. A paired service must connect using the
 * stored token as a bearer header and pass on relayed signaling decoded as SignalingModel, and
 * destroying it must drop its socket. An unpaired service must open the scan screen. Each test
 * sets the kit up with keepScreenOn off and destroys it afterward.
 */
package io.zenralio.wandkit.feature.live

import io.zenralio.core.api.ZenralioManager
import io.zenralio.realtime.RealtimeRelay
import io.zenralio.wandkit.WandKitInjector
import io.zenralio.wandkit.await
import io.zenralio.wandkit.cloud
import io.zenralio.wandkit.feature.auth.domain.repository.AuthRepository
import io.zenralio.wandkit.feature.auth.presenter.QrScanActivity
import io.zenralio.wandkit.feature.live.data.source.SignalingTypeModel
import io.zenralio.wandkit.feature.live.data.source.SignalingUserType
import io.zenralio.wandkit.feature.live.presenter.LiveService
import io.zenralio.wandkit.liveKit
import io.zenralio.wandkit.qrText
import io.zenralio.wandkit.session.IRemoteSession
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = ZenralioManager.getInstance().destroy()

    private fun authRepository(): AuthRepository {
        // Sets up the graph the service reads, then returns its shared AuthRepository.
        ZenralioManager.getInstance().liveKit(keepScreenOn = false).setup(app, cloud)
        return WandKitInjector.get().koin.get()
    }

    @Test
    fun pairedServiceConnectsAndHandsOnDecodedSignaling(): Unit = RealtimeRelay().use { relay ->
        authRepository().updateTokenAndEndpoint(qrText("token-1", relay.url))
        // The pairing with relay.url is stored before the service starts, so authCheck passes and
        // connect opens a socket to the relay. startCommand calls onStartCommand directly.
        val service = Robolectric.buildService(LiveService::class.java).create().startCommand(0, 0)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        // The relay recorded the upgrade request, which carries the token that was paired.
        assertEquals("Bearer token-1", relay.takeRequest().getHeader("Authorization"))

        // A second client to the relay. The test expects its text to reach the service's socket.
        val sender = OkHttpClient().newWebSocket(Request.Builder().url(relay.url).build(), object : WebSocketListener() {})
        // Two clients means the service's socket and the sender are both connected.
        await { relay.clients.size == 2 }
        val model = runBlocking {
            // UNDISPATCHED starts collecting before the send below. signaling keeps no replay, so
            // a message sent earlier would be lost.
            val received = async(start = CoroutineStart.UNDISPATCHED) {
                withTimeout(5000) { WandKitInjector.get().koin.get<IRemoteSession>().signaling.first() }
            }
            // A JOIN from a DEVICE, in the wire form that the session decodes.
            sender.send("""{"type":"JOIN","userType":"DEVICE","username":"u","projectId":"p","uuid":"1","extra":0}""")
            received.await()
        }
        assertEquals(SignalingTypeModel.JOIN, model.type)
        assertEquals(SignalingUserType.DEVICE, model.userType)

        // Destroying the service disconnects its session, so the relay is left with only the
        // sender.
        service.destroy()
        await { relay.clients.size == 1 }
        sender.close(1000, null)
    }

    @Test
    fun unpairedServiceOpensTheScanScreen() {
        // Logout clears the token, so authCheck fails and the service opens the scan screen.
        authRepository().logout()
        Robolectric.buildService(LiveService::class.java).create().startCommand(0, 0)
        // Robolectric records the activity the service started rather than showing it.
        assertEquals(QrScanActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
