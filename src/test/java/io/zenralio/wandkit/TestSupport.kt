/*
 * Shared fixtures: a Cloud edition, a builder for pairing QR payloads, a polling wait, and
 * hostActivity. hostActivity hands the activity to the manager between create and start, while
 * result launchers can still be registered, and then starts and resumes it.
 */
package io.zenralio.wandkit

import androidx.activity.ComponentActivity
import io.zenralio.core.api.ZenralioEdition
import io.zenralio.core.api.ZenralioManager
import org.robolectric.Robolectric

val cloud = ZenralioEdition.Cloud("https://cloud.test", "api-key", developmentMode = true)

/**
 * Builds the JSON text a pairing QR code holds. The default realtime endpoint is a loopback
 * address, used when a test needs no relay.
 */
fun qrText(token: String, realtimeEndpoint: String = "ws://127.0.0.1:9/") =
    """{"endpoint":"https://cloud.test","token":"$token","realtimeEndpoint":"$realtimeEndpoint"}"""

/** Waits up to five seconds for work that another thread finishes. */
fun await(condition: () -> Boolean) {
    // Checks every 10 ms and throws IllegalStateException "timed out" once the deadline passes.
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** One of the host's activities, which hands itself to the host SDK as it is created. */
fun hostActivity(): ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).create()
    .also { ZenralioManager.getInstance().onActivityCreated(it.get()) }.start().resume().get()
