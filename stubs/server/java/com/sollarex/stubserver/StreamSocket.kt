// Stand-in for the stream server's web socket (wss://stream.broadcaster.example/websocket/): keeps the
// subscribers of each channel, sends them the channel's live viewer count every 2 s, and every second
// round marks "checked"; a viewer that has not answered a check with a watch action in time is dropped.
// The last watch action's channel is kept in the system property stub.socket.watched (shared by every class loader).
package com.sollarex.stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class StreamSocket : WebSocketListener() {

    private val channels = ConcurrentHashMap<String, ConcurrentHashMap<WebSocket, Long>>()
    private val ticks = AtomicLong()

    init {
        Executors.newSingleThreadScheduledExecutor { Thread(it, "stub-stream-socket").apply { isDaemon = true } }
            .scheduleAtFixedRate({ tick() }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS)
    }

    fun upgrade(): MockResponse = MockResponse().withWebSocketUpgrade(this)

    /** The app's Moshi adapter writes the actions' field names (objectId, state); the JSON names are read too. */
    override fun onMessage(webSocket: WebSocket, text: String) {
        val action = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        val objectId = (action["objectId"] ?: action["object_id"])?.asString ?: return
        when (action["state"]?.asString) {
            "open" -> {
                channels.getOrPut(objectId) { ConcurrentHashMap() }[webSocket] = System.currentTimeMillis()
                broadcast(objectId, false)
            }
            "watching" -> {
                channels[objectId]?.put(webSocket, System.currentTimeMillis())
                System.setProperty("stub.socket.watched", objectId)
            }
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, null)
        drop(webSocket)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = drop(webSocket)

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = drop(webSocket)

    private fun drop(webSocket: WebSocket) = channels.values.forEach { it.remove(webSocket) }

    private fun tick() {
        val checked = ticks.incrementAndGet() % CHECK_EVERY == 0L
        val oldest = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(PERIOD_SECONDS * CHECK_EVERY * 2 + PERIOD_SECONDS)
        channels.forEach { (objectId, viewers) ->
            viewers.entries.removeIf { it.value < oldest }
            broadcast(objectId, checked)
        }
    }

    /** Sends each viewer of the channel the number of viewers still answering. */
    private fun broadcast(objectId: String, checked: Boolean) {
        val viewers = channels[objectId] ?: return
        val message = JsonObject().apply {
            addProperty("total", viewers.size)
            addProperty("checked", checked)
            addProperty("ts", System.currentTimeMillis())
        }.toString()
        viewers.keys.forEach { if (!it.send(message)) viewers.remove(it) }
    }

    private companion object {
        const val PERIOD_SECONDS = 2L
        const val CHECK_EVERY = 2L
    }
}
