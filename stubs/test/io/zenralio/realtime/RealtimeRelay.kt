// Stand-in for the realtime server, which can't be had here: a WebSocket relay on 127.0.0.1 that
// passes each text message from one client to the other clients. Compiled with the tests only.
package io.zenralio.realtime

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.Closeable
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

class RealtimeRelay : Closeable {

    private val server = MockWebServer()
    val clients = CopyOnWriteArrayList<WebSocket>()

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            clients += webSocket
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            clients.filter { it !== webSocket }.forEach { it.send(text) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            clients -= webSocket
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            clients -= webSocket
        }
    }

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(listener)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    val url: String get() = server.url("/").toString().replaceFirst("http", "ws")

    fun takeRequest(): RecordedRequest = server.takeRequest()

    override fun close() = server.shutdown()
}
