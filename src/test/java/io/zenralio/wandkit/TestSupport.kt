package io.zenralio.wandkit

import io.zenralio.core.api.ZenralioEdition

val cloud = ZenralioEdition.Cloud("https://cloud.test", "api-key", developmentMode = true)

fun qrText(token: String, realtimeEndpoint: String = "ws://127.0.0.1:9/") =
    """{"endpoint":"https://cloud.test","token":"$token","realtimeEndpoint":"$realtimeEndpoint"}"""

/** Waits up to five seconds for work that another thread finishes. */
fun await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
