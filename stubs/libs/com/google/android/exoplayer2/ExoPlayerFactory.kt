// Stand-in for ExoPlayer 2.9's ExoPlayerFactory, SimpleExoPlayer, DefaultRenderersFactory and DefaultLoadControl:
// a player that keeps its source, window, position and play flag and reports its state; it decodes nothing.
package com.google.android.exoplayer2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.TrackSelector
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

class DefaultRenderersFactory(context: Context?)

class DefaultLoadControl

object ExoPlayerFactory {
    /**
     * Every argument is ignored in this stub, whereas the library builds the player's renderers,
     * track selection and load control from them.
     */
    @JvmStatic
    fun newSimpleInstance(context: Context, renderersFactory: DefaultRenderersFactory, trackSelector: TrackSelector,
                          loadControl: DefaultLoadControl) = SimpleExoPlayer()

    @JvmStatic
    fun newSimpleInstance(context: Context, trackSelector: TrackSelector) = SimpleExoPlayer()
}

class SimpleExoPlayer internal constructor() : Player {
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<Player.EventListener>()
    private var mediaSource: MediaSource? = null
    private var playbackState = Player.STATE_IDLE
    private var positionMs = 0L
    private var positionAt = SystemClock.elapsedRealtime()

    var currentWindowIndex = 0
        private set

    var playWhenReady = false
        set(value) {
            keepPosition()
            if (field == value) return
            field = value
            notifyState()
        }

    /** Advances with the clock while ready and playing. */
    val currentPosition: Long
        get() = positionMs + if (playbackState == Player.STATE_READY && playWhenReady) SystemClock.elapsedRealtime() - positionAt else 0

    /** Unknown (C.TIME_UNSET), as no media is read. */
    val duration = Long.MIN_VALUE + 1

    fun addListener(listener: Player.EventListener) {
        listeners += listener
    }

    /**
     * Unlike the library, a seek here notifies no listener and leaves the playback state as it is.
     */
    fun seekTo(windowIndex: Int, positionMs: Long) {
        currentWindowIndex = windowIndex
        this.positionMs = positionMs
        positionAt = SystemClock.elapsedRealtime()
    }

    /** Buffers, then becomes ready on the next loop; a URI without a scheme fails as a source error. */
    fun prepare(mediaSource: MediaSource, resetPosition: Boolean, resetState: Boolean) {
        this.mediaSource = mediaSource
        if (resetPosition) seekTo(0, 0)
        setState(Player.STATE_BUFFERING)
        handler.post {
            if (this.mediaSource !== mediaSource) return@post
            // Here readiness depends only on the URI having a scheme, whereas the library opens
            // and reads the media first.
            if (mediaSource.uri.scheme != null) return@post setState(Player.STATE_READY)
            setState(Player.STATE_IDLE)
            val error = ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, IOException("No scheme in ${mediaSource.uri}"))
            listeners.forEach { it.onPlayerError(error) }
        }
    }

    fun release() {
        keepPosition()
        handler.removeCallbacksAndMessages(null)
        listeners.clear()
        mediaSource = null
        playbackState = Player.STATE_IDLE
    }

    private fun keepPosition() {
        positionMs = currentPosition
        positionAt = SystemClock.elapsedRealtime()
    }

    private fun setState(state: Int) {
        keepPosition()
        if (playbackState == state) return
        playbackState = state
        notifyState()
    }

    private fun notifyState() = listeners.forEach { it.onPlayerStateChanged(playWhenReady, playbackState) }
}
