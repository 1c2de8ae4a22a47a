/*
 * Builds Scarlet socket services over one shared OkHttp client with ten-second connect, read and
 * write timeouts.
 */
package com.sollarex.android.service.socket

import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.messageadapter.moshi.MoshiMessageAdapter
import com.tinder.scarlet.retry.ExponentialWithJitterBackoffStrategy
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object SollarexWebSocket {

    val okHttpClient : OkHttpClient = OkHttpClient
        .Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .build()

    /**
     * Each call builds a new Scarlet instance, so every created service has its own connection.
     * Messages are encoded and decoded with Moshi, streams are exposed as RxJava 2 types, and
     * reconnects wait according to an exponential backoff with jitter.
     */
    fun <S> createSocket(service: Class<S>): S {
        return Scarlet.Builder()
                .webSocketFactory(okHttpClient.newWebSocketFactory("wss://stream.broadcaster.example/websocket/"))
                .addMessageAdapterFactory(MoshiMessageAdapter.Factory())
                .addStreamAdapterFactory(RxJava2StreamAdapterFactory())
                .backoffStrategy(ExponentialWithJitterBackoffStrategy(5000, 500))
                .build()
                .create(service)
    }


}
