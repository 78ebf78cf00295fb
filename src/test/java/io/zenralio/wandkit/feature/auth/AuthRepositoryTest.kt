/*
 * Exercises AuthRepository and CacheStore directly against a graph built by WandKitInjector.init,
 * with no manager or host activity. The store is cleared before each test because its DataStore
 * outlives each graph. The graph is destroyed after each test.
 */
package io.zenralio.wandkit.feature.auth

import io.zenralio.wandkit.WandKitInjector
import io.zenralio.wandkit.feature.auth.domain.repository.AuthRepository
import io.zenralio.wandkit.library.cache.CacheStore
import io.zenralio.wandkit.qrText
import io.zenralio.wandkit.session.WandKitEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {

    private lateinit var auth: AuthRepository
    private lateinit var cache: CacheStore

    @Before
    fun setUp() {
        // The environment's positional values are endpoint "e", key "k", no development mode, not
        // community, and autoConnect on.
        WandKitInjector.init(RuntimeEnvironment.getApplication(), WandKitEnvironment("e", "k", false, false, true))
        auth = WandKitInjector.get().koin.get()
        cache = WandKitInjector.get().koin.get()
        // Without this, keys left by earlier tests in the shared DataStore would be seen.
        runBlocking { cache.clear() }
    }

    @After
    fun tearDown() = WandKitInjector.destroy()

    @Test
    fun pairingRoundTrip() = runBlocking {
        // A stored token makes authCheck true and token() emit it. The realtime endpoint lands
        // under its own key.
        assertTrue(auth.updateTokenAndEndpoint(qrText("token-1", "ws://relay.test/")))
        assertTrue(auth.authCheck())
        assertEquals("token-1", auth.token().first())
        assertEquals("ws://relay.test/", cache.string("realtimeEndpoint").first())

        auth.logout()
        assertFalse(auth.authCheck())
        // After logout, token() gives its empty default while the plain read of endpoint gives
        // null.
        assertEquals("", auth.token().first())
        assertNull(cache.string("endpoint").first())
    }

    @Test
    fun invalidTextStoresNothing() {
        assertFalse(auth.updateTokenAndEndpoint("not a qr payload"))
        // Well-formed JSON without realtimeEndpoint is refused too, so authCheck stays false.
        assertFalse(auth.updateTokenAndEndpoint("""{"endpoint":"https://cloud.test","token":"token-1"}"""))
        assertFalse(auth.authCheck())
    }

    @Test
    fun cacheStoreReadsWritesDeletesAndClears() = runBlocking {
        // For absent keys, double gives its default and nullableFloat gives null.
        assertEquals(1.5, cache.double("volume", 1.5).first(), 0.0)
        assertNull(cache.nullableFloat("scale").first())
        cache.push("volume", 2.5)
        assertEquals(2.5, cache.pullDouble("volume").first())

        cache.push("name", "wand")
        assertEquals("wand", cache.onStringChange("name", "none").first())
        cache.delete("name")
        // After delete, the change flow falls back to "none".
        assertEquals("none", cache.onStringChange("name", "none").first())

        cache.push("on", true)
        cache.clear()
        assertNull(cache.boolean("on").first())
        // clear removed both the boolean and the double pushed earlier.
        assertNull(cache.pullDouble("volume").first())
    }
}
