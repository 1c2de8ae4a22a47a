/*
 * Drives VideoDetailActivity under Robolectric, opening it by id, by a link's slug, by a
 * notification's slug and from a banner, then checks the shown detail, the player, the full-screen
 * toggle, pause and resume, list taps, sharing and retries. Each screen is built from an Intent
 * lambda, and every test waits with AppTestSupport.idleUntil for the asynchronous loads to settle
 * before it asserts. setUp runs before each test, so every screen opens after
 * AppTestSupport.startServer and signIn. The retry test points the app at a Proxy whose answers
 * map replaces chosen responses, and the empty-list test uses a server that always gives one fixed
 * body.
 */
package com.sollarex.android.presentation.video

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.kennyc.view.MultiStateView
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.domain.humanityvideo.model.request.SearchVideoHumanityRequest
import com.sollarex.android.presentation.main.MainScreen
import com.sollarex.android.presentation.main.Proxy
import com.sollarex.android.presentation.search.SearchResultActivity
import com.sollarex.android.util.enums.TvNewsType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {

    /**
     * Used both to aim the intents and, through shadowOf(app), to read the activities a screen
     * starts.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTestSupport.startServer()
        AppTestSupport.signIn()
    }

    /**
     * setup() runs the activity through create, start and resume. The controller is returned so a
     * test can pause and resume the same activity later.
     */
    private fun build(intent: Intent.() -> Unit) =
        Robolectric.buildActivity(VideoDetailActivity::class.java, Intent(app, VideoDetailActivity::class.java).apply(intent)).setup()

    private fun open(intent: Intent.() -> Unit) = build(intent).get()

    private fun text(activity: VideoDetailActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Nullable because the activity attaches a player only after the stream is known, so waits can
     * poll this before one exists.
     */
    private fun player(activity: VideoDetailActivity) = activity.findViewById<PlayerView>(R.id.videoView).player as SimpleExoPlayer?

    private fun adapter(activity: VideoDetailActivity, id: Int) = activity.findViewById<RecyclerView>(id).adapter

    /**
     * A RecyclerView that was never laid out has no view holders, so it is measured and laid out
     * at 2000 by 400 pixels first. Without that, findViewHolderForAdapterPosition gives null and
     * the !! throws, and it also throws for a position that falls outside that area.
     */
    private fun click(activity: VideoDetailActivity, list: Int, position: Int) = activity.findViewById<RecyclerView>(list).run {
        measure(0, 0); layout(0, 0, 2000, 400)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun byIdShowsDetailPlaysVodAndWiresItsControls() {
        // The key_id extra makes the screen load its detail by id.
        val controller = build { putExtra("key_id", "105") }
        val activity = controller.get()
        // The vod URL reaches a player that becomes ready: no player error state, the spinner gone.
        AppTestSupport.idleUntil {
            player(activity) != null && activity.findViewById<View>(R.id.pbVideo).visibility == View.GONE &&
                adapter(activity, R.id.rvTags)?.itemCount == 4 && adapter(activity, R.id.rvLatestNews)?.itemCount == 10
        }
        assertEquals("Dapur umum Palu", text(activity, R.id.tvTitle))
        // The title on the dark bar reads light, as on the other screens' toolbars.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The Toolbar makes its own child TextView for the title, so it is found by its text.
        // single throws if no child has that text or if more than one does.
        val title = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>().single { it.text == "Dapur umum Palu" }
        assertEquals(Color.WHITE, title.currentTextColor)
        assertEquals("3900", text(activity, R.id.tvView))
        assertEquals("Pangan", text(activity, R.id.tvPackageName))
        assertEquals("Ribuan porsi setiap hari.", text(activity, R.id.tvDescription))
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, activity.findViewById<MultiStateView>(R.id.msvVideoPlayer).viewState)
        // Reads the spinner's items in adapter order, so the qualities must be listed from lowest
        // to highest.
        assertEquals(listOf("480", "720", "1080"), activity.findViewById<Spinner>(R.id.spnQuality).adapter.let { a -> (0 until a.count).map { a.getItem(it) } })

        val videoView = activity.findViewById<PlayerView>(R.id.videoView)
        val container = activity.findViewById<View>(R.id.videoViewContainer)
        // The first tap moves videoView out of its portrait container and turns the screen
        // landscape. The second tap puts it back into that same container object and returns to
        // portrait.
        activity.findViewById<View>(R.id.exoFullScreenButton).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertNotSame(container, videoView.parent)
        activity.findViewById<View>(R.id.exoFullScreenButton).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertSame(container, videoView.parent)

        // Playing is switched on first so that the pause caused by collapsing the app bar, without
        // animation, can be seen as playWhenReady turning false.
        player(activity)!!.playWhenReady = true
        activity.findViewById<AppBarLayout>(R.id.appBar).setExpanded(false, false)
        AppTestSupport.idleUntil { !player(activity)!!.playWhenReady }
        // Back from a pause, playback goes on from where it was.
        player(activity)!!.seekTo(0, 60_000)
        // The position reads exactly 60000 because playWhenReady is still false after the
        // collapse, and the player's position only advances with the clock while it is ready and
        // playing.
        controller.pause().resume()
        assertEquals(60_000L, player(activity)!!.currentPosition)

        // Each nextStartedActivity call takes the next recorded start from the queue, so the order
        // of taps decides which intent each assertion reads. The tag at index 2 searches by the
        // program "Pangan", the same text as tvPackageName.
        click(activity, R.id.rvTags, 2)
        val tag = shadowOf(app).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, tag.component!!.className)
        assertEquals(SearchResultActivity.TAG_RESULT, tag.getIntExtra("result", 0))
        assertEquals("Pangan", tag.getParcelableExtra<SearchVideoHumanityRequest>("param_search")!!.program)

        // The first latest-news row opens another detail by its id, "112".
        click(activity, R.id.rvLatestNews, 0)
        assertEquals("112", shadowOf(app).nextStartedActivity.getStringExtra("key_id"))

        shadowOf(activity).clickMenuItem(R.id.action_share)
        // The started intent is a chooser, and the ACTION_SEND intent is carried inside it under
        // EXTRA_INTENT.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Watch this video: https://www.media-service.example/video/dapur-umum-palu", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun bySlugFromLinkOrNotificationAndFromBanner() {
        // The link case passes only a data Uri and no extras, so the screen has to take its slug
        // from that Uri.
        val link = open { data = Uri.parse("https://www.media-service.example/video/sumur-wakaf-ntt") }
        val pushed = open { putExtra("key_state", TvNewsType.NOTIFICATION.type); putExtra("key_slug", "relawan-muda") }
        // The banner case brings its own title and description, and the asserted texts match the
        // Banner's fields.
        val banner = open {
            putExtra("key_state", TvNewsType.BANNER.type)
            putExtra("key_banner", Banner("112", "Bantuan Garut", "", "video", "", true, "2024-05-12 08:00:00", "Tiga desa."))
        }
        // All three screens load side by side, and the test waits until each of them has a player.
        AppTestSupport.idleUntil { listOf(link, pushed, banner).all { player(it) != null } }
        assertEquals("Sumur wakaf di NTT", text(link, R.id.tvTitle))
        assertEquals("Relawan muda dari Makassar", text(pushed, R.id.tvTitle))
        assertEquals("Bantuan Garut", text(banner, R.id.tvTitle))
        assertEquals("Tiga desa.", text(banner, R.id.tvDescription))
        // Sharing is offered for the by-id and by-slug screens, but hidden when the screen opens
        // from a banner.
        assertFalse(shadowOf(banner).optionsMenu.findItem(R.id.action_share).isVisible)
    }

    @Test
    fun retriesAskAgainTheWayTheScreenFirstLoaded() {
        val proxy = Proxy()
        // Every request after this goes to the proxy. A path listed in proxy.answers gets the
        // listed answer, and once the map is cleared the usual detail comes back.
        AppTestSupport.useBaseUrl(proxy.url)
        // A failed detail by slug is asked again by slug.
        proxy.answers["video/relawan-muda"] = MainScreen.fail()
        val pushed = open { putExtra("key_state", TvNewsType.NOTIFICATION.type); putExtra("key_slug", "relawan-muda") }
        AppTestSupport.idleUntil { pushed.findViewById<MultiStateView>(R.id.msvDetailVideo).viewState == MultiStateView.VIEW_STATE_ERROR }
        proxy.answers.clear()
        MainScreen.retry(pushed.window.decorView, R.id.msvDetailVideo)
        // The title only appears if the retry asks by slug again, because the by-slug request was
        // the one that failed.
        AppTestSupport.idleUntil { text(pushed, R.id.tvTitle) == "Relawan muda dari Makassar" }

        // A banner's failed stream URL is asked again; a player error's retry releases the failed player.
        proxy.answers["play_auth"] = MainScreen.fail("No stream")
        val banner = open {
            putExtra("key_state", TvNewsType.BANNER.type)
            putExtra("key_banner", Banner("112", "Bantuan Garut", "", "video", "", true, "2024-05-12 08:00:00", "Tiga desa."))
        }
        val state = banner.findViewById<MultiStateView>(R.id.msvVideoPlayer)
        AppTestSupport.idleUntil { state.viewState == MultiStateView.VIEW_STATE_ERROR }
        // The stream request now succeeds, but with a URL that has no scheme. The player's prepare
        // then reports a source error on the next loop, so a player exists while the view returns
        // to its error state.
        proxy.answers["play_auth"] = MainScreen.answer(200, """{"resultCode":true,"resultMessage":"Success","streamUrl":"no-scheme.mp4"}""")
        MainScreen.retry(banner.window.decorView, R.id.msvVideoPlayer)
        AppTestSupport.idleUntil { player(banner) != null && state.viewState == MultiStateView.VIEW_STATE_ERROR }
        val failed = player(banner)!!
        // A retry from a player error replaces the player. The old player's private mediaSource
        // field is read by reflection, and it is null only after release.
        MainScreen.retry(banner.window.decorView, R.id.msvVideoPlayer)
        assertNotSame(failed, player(banner))
        assertNull(SimpleExoPlayer::class.java.getDeclaredField("mediaSource").apply { isAccessible = true }.get(failed))
        proxy.close()
    }

    @Test
    fun emptyDetailListBecomesAnErrorWithRetry() {
        // HumanityVideoInteractor takes the first item of the list: an empty list must fail, not show.
        val server = AppTestSupport.answering(200, "{\"resultCode\":true,\"resultMessage\":\"Success\",\"item\":[]}")
        val activity = open { putExtra("key_id", "105") }
        val detail = activity.findViewById<MultiStateView>(R.id.msvDetailVideo)
        AppTestSupport.idleUntil { detail.viewState == MultiStateView.VIEW_STATE_ERROR }
        // Taps btn_error inside the error view directly, which is what MainScreen.retry stands for
        // in the test above.
        detail.getView(MultiStateView.VIEW_STATE_ERROR).findViewById<View>(R.id.btn_error).performClick()
        // A count of 2 means the first load plus one retry. The retry gets the same empty list, so
        // the screen stays in its error state.
        AppTestSupport.idleUntil { server.requestCount == 2 && detail.viewState == MultiStateView.VIEW_STATE_ERROR }
        server.shutdown()
    }
}
