/*
 * Robolectric tests of the home tab, whose five sections each sit in their own MultiStateView. The
 * first test runs against the test server's data. It checks each section's content, the links its
 * rows, buttons and banners open, and that a pull-to-refresh reloads everything without
 * duplicating anything. The second test routes the API through a Proxy that holds the first
 * requests, so that every section can be seen loading. It then answers those requests with
 * failures or empty lists and checks each section's error or empty state, and that a retry reloads
 * only its own section. After each test the screen is closed before the proxy.
 */
package com.sollarex.android.presentation.main.home

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.kennyc.view.MultiStateView.VIEW_STATE_CONTENT
import com.kennyc.view.MultiStateView.VIEW_STATE_EMPTY
import com.kennyc.view.MultiStateView.VIEW_STATE_ERROR
import com.kennyc.view.MultiStateView.VIEW_STATE_LOADING
import com.sollarex.android.AppTestSupport.idleUntil
import com.sollarex.android.R
import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.presentation.main.MainScreen
import com.sollarex.android.presentation.main.MainScreen.fail
import com.sollarex.android.presentation.main.MainScreen.list
import com.sollarex.android.presentation.main.MainScreen.pull
import com.sollarex.android.presentation.main.MainScreen.retry
import com.sollarex.android.presentation.main.MainScreen.row
import com.sollarex.android.presentation.main.MainScreen.started
import com.sollarex.android.presentation.main.MainScreen.state
import com.sollarex.android.presentation.main.MainScreen.stateText
import com.sollarex.android.presentation.main.MainScreen.tab
import com.sollarex.android.presentation.main.MainScreen.text
import com.sollarex.android.presentation.main.Proxy
import com.sollarex.android.presentation.news.NewVideosActivity
import com.sollarex.android.presentation.program.programdetail.ProgramDetailActivity
import com.sollarex.android.presentation.video.VideoDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Listed in the order expected by the state assertions: banners, latest, programs, popular,
     * live.
     */
    private val sections = intArrayOf(R.id.msvHeadlineTv, R.id.msvLatestNews, R.id.msvPrograms, R.id.msvPopular, R.id.msvLive)
    /**
     * Set only by the second test; in the first it stays null and close skips it.
     */
    private var proxy: Proxy? = null

    @After
    fun close() {
        // Closing the activity first lets its view models drop responses that arrive late, and
        // proxy.close then releases any request still held.
        MainScreen.close()
        proxy?.close()
    }

    /**
     * createdFromResId gives the drawable resource that was set on the indicator dot at index i.
     */
    private fun dot(view: View, i: Int) =
        shadowOf((view.findViewById<LinearLayout>(R.id.indicatorHeadlineContainer).getChildAt(i) as ImageView).drawable).createdFromResId

    @Test
    fun showsEverySectionAndOpensWhatTheyLinkTo() {
        val main = MainScreen.launch()
        val home = main.tab<HomeFragment>().view!!
        val pager = main.findViewById<ViewPager>(R.id.vpMain)
        // The channel is live, so once home has loaded the app moves to the Live TV tab.
        idleUntil { sections.all { state(home, it) == VIEW_STATE_CONTENT } && pager.currentItem == 3 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.imgLive).visibility)

        // Banners: the two active ones, one dot each; paging moves the selected dot; play opens the banner's video.
        val banners = home.findViewById<ViewPager>(R.id.vpHeadlineTv)
        // The two active banners give two dots.
        assertEquals(2, home.findViewById<LinearLayout>(R.id.indicatorHeadlineContainer).childCount)
        banners.currentItem = 2
        // Pager position 2 lights dot 1 and dims dot 0.
        assertEquals(listOf(R.drawable.dot_unselected_item_white, R.drawable.dot_selected_item), listOf(dot(home, 0), dot(home, 1)))
        banners.setCurrentItem(1, false)
        // The pager keeps several banner pages as children, so the page is looked up by its title
        // rather than by its index.
        idleUntil { (0 until banners.childCount).any { text(banners.getChildAt(it), R.id.tvTitleHeadline) == "Bantuan untuk korban banjir Garut" } }
        (0 until banners.childCount).map { banners.getChildAt(it) }
            .first { text(it, R.id.tvTitleHeadline) == "Bantuan untuk korban banjir Garut" }.findViewById<View>(R.id.btnPlay).performClick()
        val banner = started()!!
        assertEquals(VideoDetailActivity::class.java.name, banner.component!!.className)
        // The banner itself travels as a Parcelable extra; 112 is the id of the banner that was
        // played.
        assertEquals("112", banner.getParcelableExtra<Banner>("key_banner")!!.id)

        // Latest videos (newest first), programs, popular (most viewed first); their rows open detail screens.
        val latest = home.findViewById<RecyclerView>(R.id.rvLatestNews)
        // Ten rows appear; the newest video, 112, comes first.
        assertEquals(10, latest.adapter!!.itemCount)
        row(latest, 0).performClick()
        assertEquals("112", started()!!.getStringExtra("key_id"))
        val programs = home.findViewById<RecyclerView>(R.id.rvProgram)
        assertEquals(4, programs.adapter!!.itemCount)
        row(programs, 1).performClick()
        started()!!.let {
            assertEquals(ProgramDetailActivity::class.java.name, it.component!!.className)
            // Row 1 of the program grid passes its Category, here "Air Bersih", to
            // ProgramDetailActivity.
            assertEquals("Air Bersih", it.getParcelableExtra<Category>("key_category")!!.name)
        }
        val popular = home.findViewById<RecyclerView>(R.id.rvPopular)
        assertEquals(7, popular.adapter!!.itemCount)
        // Seven popular rows, ordered so that the most viewed video comes first.
        assertEquals(listOf("Banjir bandang Garut", "Gempa Cianjur: hari pertama"), (0..1).map { text(row(popular, it), R.id.tvTitlePopular) })

        // Live card: name, and the time range shown in Jakarta time.
        assertEquals("Sollarex TV", text(home, R.id.tvTitleLiveTv))
        assertEquals("19:00 WIB - 22:00 WIB", text(home, R.id.tvTimeLiveTv))

        // See-more buttons and the live card.
        home.findViewById<View>(R.id.btnSeeMoreProgram).performClick()
        // See-more on programs opens tab 1, see-more on popular opens tab 2, and the live card
        // opens tab 3; only latest news starts a separate screen.
        assertEquals(1, pager.currentItem)
        home.findViewById<View>(R.id.btnSeeMorePopular).performClick()
        assertEquals(2, pager.currentItem)
        home.findViewById<View>(R.id.liveTvContainer).performClick()
        assertEquals(3, pager.currentItem)
        home.findViewById<View>(R.id.btnSeeMoreLatestNews).performClick()
        assertEquals(NewVideosActivity::class.java.name, started()!!.component!!.className)

        // Pull-to-refresh loads every section again, without a second set of dots.
        pull(home, R.id.srlHome)
        // A pull puts all five sections back into loading at the same time.
        assertEquals(sections.map { VIEW_STATE_LOADING }, sections.map { state(home, it) })
        idleUntil { sections.all { state(home, it) == VIEW_STATE_CONTENT } }
        // After the reload there are still two dots, so the old indicators are replaced rather
        // than appended to.
        assertEquals(2, home.findViewById<LinearLayout>(R.id.indicatorHeadlineContainer).childCount)
        assertEquals(10, latest.adapter!!.itemCount)
        // The grid and the row keep one spacing decoration each.
        assertEquals(listOf(1, 1), listOf(programs, popular).map { it.itemDecorationCount })
    }

    @Test
    fun eachSectionHasItsOwnLoadingEmptyAndErrorWithRetry() {
        // The proxy is kept in the field so that @After can close it.
        val proxy = Proxy().also { proxy = it }
        // These substrings match the banner request, the first page of both video lists, and the
        // category and channel lists. Each waits on the proxy's latch, so the five sections are
        // still loading when they are checked.
        val keys = listOf("homebanner", "limit/0/10?", "category/list", "channel/list")
        proxy.held += keys
        // The two video lists share one path, and the latest list is told apart from popular by
        // its form field: is_popular is empty for latest and 1 for popular.
        proxy.answers += mapOf(
            "homebanner" to fail(), "is_popular=&" to list(), "category/list" to list(),
            "is_popular=1&" to fail("Popular is down"),
            "channel/list" to list("""{"id":"1","tv_code":"sollarex-tv","tv_name":"Off air","is_live":"0"}""")
        )
        val main = MainScreen.launch(proxy)
        val home = main.tab<HomeFragment>().view!!
        assertEquals(sections.map { VIEW_STATE_LOADING }, sections.map { state(home, it) })
        // The latch counts down from one, so a single release lets every held request through, and
        // any later one as well.
        proxy.release()
        idleUntil { sections.none { state(home, it) == VIEW_STATE_LOADING } }
        // The 500 answers give errors and the empty lists give empty states; the live section
        // shows its error state for a channel that is not live.
        assertEquals(listOf(VIEW_STATE_ERROR, VIEW_STATE_EMPTY, VIEW_STATE_EMPTY, VIEW_STATE_ERROR, VIEW_STATE_ERROR), sections.map { state(home, it) })
        // The error view shows the server's resultMessage.
        assertEquals("Popular is down", stateText(home, R.id.msvPopular, VIEW_STATE_ERROR, R.id.tv_message))
        assertEquals(main.getString(R.string.message_no_program), stateText(home, R.id.msvPrograms, VIEW_STATE_EMPTY, R.id.tv_message))
        // A channel that is not live: the no-live-TV state, no live badge, and the app stays on home.
        assertEquals(main.getString(R.string.tittle_no_live_tv), stateText(home, R.id.msvLive, VIEW_STATE_ERROR, R.id.tv_title))
        assertEquals(View.GONE, main.findViewById<View>(R.id.imgLive).visibility)
        assertEquals(0, main.findViewById<ViewPager>(R.id.vpMain).currentItem)

        // Each retry reloads its own section only.
        proxy.answers.clear()
        // Only the banner section reloads, and the popular and latest sections keep their states.
        retry(home, R.id.msvHeadlineTv)
        idleUntil { state(home, R.id.msvHeadlineTv) == VIEW_STATE_CONTENT }
        assertEquals(2, home.findViewById<LinearLayout>(R.id.indicatorHeadlineContainer).childCount)
        assertEquals(VIEW_STATE_ERROR, state(home, R.id.msvPopular))
        assertEquals(VIEW_STATE_EMPTY, state(home, R.id.msvLatestNews))
        retry(home, R.id.msvPopular)
        idleUntil { state(home, R.id.msvPopular) == VIEW_STATE_CONTENT }
        // Retrying popular brings back the server's seven videos, while programs stays empty.
        assertEquals(7, home.findViewById<RecyclerView>(R.id.rvPopular).adapter!!.itemCount)
        assertEquals(VIEW_STATE_EMPTY, state(home, R.id.msvPrograms))
    }
}
