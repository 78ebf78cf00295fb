/*
 * Opens a WebSocket to the stored realtime endpoint, with the stored token as a bearer header, and
 * emits each text frame that decodes as SignalingModel on signaling. connect reads the pairing
 * from CacheStore at call time, so it must follow a successful pairing. disconnect closes the one
 * socket held.
 */
package io.zenralio.wandkit.session

import io.zenralio.wandkit.feature.auth.data.repository.AuthRepositoryImpl
import io.zenralio.wandkit.feature.live.data.source.SignalingModel
import io.zenralio.wandkit.library.cache.CacheStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class RemoteSessionImpl(
    private val cacheStore: CacheStore,
    private val client: OkHttpClient,
) : IRemoteSession {

    private val json = Json { ignoreUnknownKeys = true }
    /**
     * tryEmit from the socket's thread never suspends. Up to 64 messages wait for slow collectors,
     * beyond that new ones are dropped, and with no collector none are kept.
     */
    private val _signaling = MutableSharedFlow<SignalingModel>(extraBufferCapacity = 64)
    override val signaling: Flow<SignalingModel> = _signaling
    private var webSocket: WebSocket? = null

    override fun connect() {
        val (endpoint, token) = runBlocking {
            cacheStore.string(AuthRepositoryImpl.KEY_REALTIME_ENDPOINT).first() to
                cacheStore.string(AuthRepositoryImpl.KEY_TOKEN).first()
        }
        // With no realtime endpoint stored there is nothing to connect to, and any existing socket
        // is left as it is.
        if (endpoint.isNullOrEmpty()) return
        // Closing the previous socket first keeps at most one open, so a second connect replaces
        // the first.
        disconnect()
        val request = Request.Builder().url(endpoint).header("Authorization", "Bearer $token").build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // Frames that fail to decode are dropped without notice, and ignoreUnknownKeys
                // lets fields outside the model pass.
                runCatching { json.decodeFromString<SignalingModel>(text) }.onSuccess { _signaling.tryEmit(it) }
            }
        })
    }

    override fun disconnect() {
        // 1000 is the WebSocket normal-closure code.
        webSocket?.close(NORMAL_CLOSURE, null)
        webSocket = null
    }

    private companion object {
        const val NORMAL_CLOSURE = 1000
    }
}
