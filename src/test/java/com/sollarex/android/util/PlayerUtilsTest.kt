/*
 * Checks that buildMediaSource picks the ExoPlayer source type from the URL's file ending: a
 * progressive source for mp4 and mp3, HLS for m3u8 and DASH for mpd. The function is reached by
 * reflection.
 */
package com.sollarex.android.util

import android.net.Uri
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerUtilsTest {

    /**
     * The function is private and top-level, so it is made accessible and invoked with a null
     * receiver.
     */
    private fun sourceFor(url: String) = Class.forName("com.sollarex.android.util.PlayerUtilsKt")
        .getDeclaredMethod("buildMediaSource", Uri::class.java).apply { isAccessible = true }
        .invoke(null, Uri.parse(url)) as MediaSource

    @Test
    fun theMediaSourceFollowsTheFileExtension() {
        val base = "https://stream.broadcaster.example/"
        // "e.mp4.m3u8" is expected to get a progressive source, not HLS, even though its name ends
        // in m3u8.
        assertEquals(
            listOf(ExtractorMediaSource::class, ExtractorMediaSource::class, HlsMediaSource::class, DashMediaSource::class, ExtractorMediaSource::class),
            listOf("vod/a.mp4", "audio/b.mp3", "live/c/index.m3u8", "live/d/manifest.mpd", "e.mp4.m3u8").map { sourceFor(base + it)::class }
        )
        // The source keeps the Uri exactly as it was parsed.
        assertEquals(Uri.parse(base + "vod/a.mp4"), sourceFor(base + "vod/a.mp4").uri)
    }
}
