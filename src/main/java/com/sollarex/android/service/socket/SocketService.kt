/*
 * Declares the socket's streams and outgoing messages for Scarlet. The two subscribe overloads
 * each send an action, and each Receive method exposes incoming events or decoded responses as a
 * Flowable.
 */
package com.sollarex.android.service.socket

import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import io.reactivex.Flowable

interface SocketService {

    @Receive
    fun observeWebSocketEvent(): Flowable<WebSocket.Event>

    @Send
    fun subscribe(data: SubscribeAction)

    @Send
    fun subscribe(data: WatchAction)
    
    @Receive
    fun observeLive(): Flowable<LiveResponse>

    @Receive
    fun observeWatch(): Flowable<WatchResponse>

}
