/*
 * Tests TvFragment on the main screen's fourth tab. The first test covers the live channel's
 * details, viewer count, watch action, HLS player source, quality spinner, full screen and
 * refresh. The second uses a Proxy to give no channel, a channel that is not live, a failing
 * stream URL request and an unplayable URL, each with its state and retry. The player and
 * full-screen flag are shared state imported from com.sollarex.android.util, which is why source()
 * reads from player rather than from the fragment. Private fields are read through reflection to
 * check the media source and the bitrate cap.
 */
package com.sollarex.android.presentation.tv

import android.content.pm.ActivityInfo
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Spinner
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.kennyc.view.MultiStateView.VIEW_STATE_CONTENT
import com.kennyc.view.MultiStateView.VIEW_STATE_EMPTY
import com.kennyc.view.MultiStateView.VIEW_STATE_ERROR
import com.kennyc.view.MultiStateView.VIEW_STATE_LOADING
import com.sollarex.android.AppTestSupport.idleUntil
import com.sollarex.android.R
import com.sollarex.android.presentation.main.MainScreen
import com.sollarex.android.presentation.main.MainScreen.fail
import com.sollarex.android.presentation.main.MainScreen.list
import com.sollarex.android.presentation.main.MainScreen.pull
import com.sollarex.android.presentation.main.MainScreen.retry
import com.sollarex.android.presentation.main.MainScreen.state
import com.sollarex.android.presentation.main.MainScreen.stateText
import com.sollarex.android.presentation.main.MainScreen.tab
import com.sollarex.android.presentation.main.MainScreen.text
import com.sollarex.android.presentation.main.Proxy
import com.sollarex.android.presentation.main.home.HomeFragment
import com.sollarex.android.util.isFullScreen
import com.sollarex.android.util.player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TvFragmentTest {
    private var proxy: Proxy? = null

    @After
    fun close() {
        MainScreen.close()
        proxy?.close()
    }

    /**
     * Reads the player's private media source, so its class and URI can be checked.
     */
    private fun source(): MediaSource = player!!.javaClass.getDeclaredField("mediaSource").apply { isAccessible = true }.get(player) as MediaSource

    /**
     * Reads the fragment's private track selector, whose parameters hold the bitrate cap the
     * quality spinner sets.
     */
    private fun cap(tv: TvFragment) =
        (TvFragment::class.java.getDeclaredField("trackSelector").apply { isAccessible = true }.get(tv) as DefaultTrackSelector).parameters

    @Test
    fun playsTheLiveChannelWithItsViewerCount() {
        val main = MainScreen.launch()
        val tv = main.tab<TvFragment>()
        val view = tv.view!!
        // The stream server answers the subscription with the channel's viewer count (the layout shows "0").
        idleUntil { main.findViewById<ViewPager>(R.id.vpMain).currentItem == 3 && player != null && text(view, R.id.tvTotalView) != "0" }
        assertTrue(text(view, R.id.tvTotalView).toInt() >= 1)
        // A "checked" message is answered with a watch action for the channel.
        System.clearProperty("stub.socket.watched")
        idleUntil(10_000) { System.getProperty("stub.socket.watched") != null }
        assertEquals(VIEW_STATE_CONTENT, state(view, R.id.msvLiveTv))
        assertEquals("Sollarex TV", text(view, R.id.tvTitle))
        assertEquals("Siaran kemanusiaan 24 jam", text(view, R.id.tvDescription))
        assertEquals("12:00 WIB - 15:00 WIB", text(view, R.id.tvTime))
        assertEquals(10, view.findViewById<RecyclerView>(R.id.rvLatestNews).adapter!!.itemCount)

        // The channel's "tv" stream URL is what the player plays.
        val spv = view.findViewById<PlayerView>(R.id.spvVideo)
        assertSame(player, spv.player)
        assertTrue(source() is HlsMediaSource)
        assertEquals("https://stream.broadcaster.example/live/sollarex-tv/index.m3u8", source().uri.toString())

        // Quality: a new player starts at the lowest cap; the spinner moves it.
        assertEquals(180000 to true, cap(tv).let { it.maxVideoBitrate to it.forceHighestSupportedBitrate })
        view.findViewById<Spinner>(R.id.spnQuality).setSelection(2)
        idleUntil { cap(tv).maxVideoBitrate == 1500000 }
        view.findViewById<Spinner>(R.id.spnQuality).setSelection(1)
        idleUntil { cap(tv).maxVideoBitrate == 720000 }

        // Full screen takes the player out of its container in landscape, and back.
        val container = view.findViewById<View>(R.id.videoViewContainer)
        view.findViewById<View>(R.id.exoFullScreenButton).performClick()
        assertTrue(isFullScreen)
        // In full screen the player view is moved out of its container and the activity is put in
        // landscape. A second click puts it back and returns to portrait.
        assertTrue(spv.parent !== container)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.requestedOrientation)
        view.findViewById<View>(R.id.exoFullScreenButton).performClick()
        assertEquals(false, isFullScreen)
        assertSame(container, spv.parent)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.requestedOrientation)

        // Refresh loads the channel and the latest videos again.
        pull(view, R.id.srlTV)
        // Right after the pull both the channel and the latest-news views are loading, before the
        // reload finishes.
        assertEquals(listOf(VIEW_STATE_LOADING, VIEW_STATE_LOADING), listOf(state(view, R.id.msvLiveTv), state(view, R.id.msvLatestNews)))
        idleUntil { state(view, R.id.msvLiveTv) == VIEW_STATE_CONTENT && state(view, R.id.msvLatestNews) == VIEW_STATE_CONTENT }
    }

    @Test
    fun noChannelNotLiveAndStreamOrPlayerErrorsWithRetry() {
        val proxy = Proxy().also { proxy = it }
        // No channel at all: the channel's empty state, on both tabs.
        proxy.answers["channel/list"] = list()
        val main = MainScreen.launch(proxy)
        val view = main.tab<TvFragment>().view!!
        idleUntil { state(view, R.id.msvLiveTv) == VIEW_STATE_EMPTY }
        assertEquals(main.getString(R.string.message_no_live_video), stateText(view, R.id.msvLiveTv, VIEW_STATE_EMPTY, R.id.tv_message))
        assertEquals(VIEW_STATE_EMPTY, state(main.tab<HomeFragment>().view!!, R.id.msvLive))

        // A channel that is not live: the no-live-TV state, and no stream is asked for.
        proxy.answers["channel/list"] = list("""{"id":"1","tv_code":"sollarex-tv","tv_name":"Off air","is_live":"0"}""")
        pull(view, R.id.srlTV)
        // Waits for a third channel list request, so the state read below reflects the not-live
        // answer rather than the earlier empty one.
        idleUntil { state(view, R.id.msvLiveTv) == VIEW_STATE_EMPTY && proxy.seen.count { "channel/list" in it } == 3 }
        assertEquals(main.getString(R.string.tittle_no_live_tv), stateText(view, R.id.msvLiveTv, VIEW_STATE_EMPTY, R.id.tv_title))
        // A channel that is not live never asks for a stream URL, and no player is created.
        assertTrue(proxy.seen.none { "play_auth" in it })
        assertNull(player)

        // Live, but the stream URL request fails: the error, whose retry asks again.
        proxy.answers.remove("channel/list")
        proxy.answers["play_auth"] = fail("No stream")
        pull(view, R.id.srlTV)
        idleUntil { state(view, R.id.msvLiveTv) == VIEW_STATE_ERROR }
        assertEquals("No stream", stateText(view, R.id.msvLiveTv, VIEW_STATE_ERROR, R.id.tv_message))
        // The URL now given cannot be played: the player's source error shows the no-live-TV error.
        proxy.answers["play_auth"] = MainScreen.answer(200, """{"resultCode":true,"resultMessage":"Success","streamUrl":"no-scheme.m3u8"}""")
        retry(view, R.id.msvLiveTv)
        idleUntil { player != null && stateText(view, R.id.msvLiveTv, VIEW_STATE_ERROR, R.id.tv_title) == main.getString(R.string.tittle_no_live_tv) }
        assertEquals(VIEW_STATE_ERROR, state(view, R.id.msvLiveTv))
        // Its retry builds a new player at the lowest quality.
        val failed = player
        // Retry replaces the failed player with a new one on the same URL, and the spinner goes
        // back to its first, lowest position.
        retry(view, R.id.msvLiveTv)
        assertNotSame(failed, player)
        assertEquals("no-scheme.m3u8", source().uri.toString())
        assertEquals(0, view.findViewById<Spinner>(R.id.spnQuality).selectedItemPosition)
    }
}
