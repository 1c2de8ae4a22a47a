/*
 * Robolectric tests of the latest-videos screen: a banner pager with its dots above a two-column
 * grid that pages in ten videos at a time. The first test lets the paging run until the list ends
 * and checks the order, the dots, the gate that turns pull-to-refresh on and off, a refresh and
 * the search menu. It then uses a server that answers every request with an empty list to check
 * which limit ranges the first page, a load-more and a retry ask for. The second test makes the
 * first page fail through a Proxy, then checks that a refresh stays in the error state and that a
 * retry shows the grid.
 */
package com.sollarex.android.presentation.news

import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.kennyc.view.MultiStateView
import com.sollarex.android.presentation.adapter.EndlessVideoNewsAdapter
import com.sollarex.android.presentation.main.MainScreen
import com.sollarex.android.presentation.main.Proxy
import com.sollarex.android.presentation.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewVideosActivityTest {

    @Test
    fun bannerDotsGridPagedToTheEndRefreshGateAndSearchMenu() {
        AppTestSupport.startServer()
        AppTestSupport.signIn()
        // The test server must be running and signed in before the activity is built, since its
        // first requests start during setup.
        val activity = Robolectric.buildActivity(NewVideosActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rvLatestNews)
        val adapter = grid.adapter as EndlessVideoNewsAdapter
        val dots = activity.findViewById<ViewGroup>(R.id.indicatorHeadlineContainer)
        // 12 videos: the first page of 10, then 10..19 gives 2, then 20.. is empty and ends the list.
        AppTestSupport.idleUntil { dots.childCount == 2 && adapter.datas.size == 12 && null !in adapter.datas }
        // Opening on the first banner, a swipe to the next one lights the second dot.
        val pager = activity.findViewById<ViewPager>(R.id.vpHeadlineTv)
        pager.setCurrentItem(pager.currentItem + 1, false)
        // Dots are compared by constantState, because each ImageView holds its own drawable
        // instance.
        val lit = activity.resources.getDrawable(R.drawable.dot_selected_item).constantState
        assertEquals(listOf(1), (0 until 2).filter { (dots.getChildAt(it) as ImageView).drawable.constantState == lit })
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals("112", adapter.datas.first()!!.id)
        assertEquals("101", adapter.datas.last()!!.id)
        // Twelve ids from 101 to 112, newest first; the set has all twelve, so none is repeated.
        assertEquals((101..112).map { it.toString() }.toSet(), adapter.datas.map { it!!.id }.toSet())

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.srlLatestNews)
        // A negative app bar offset disables pull-to-refresh, and an offset of zero enables it
        // again.
        activity.onOffsetChanged(null, -40)
        assertFalse(refresh.isEnabled)
        activity.onOffsetChanged(null, 0)
        assertTrue(refresh.isEnabled)
        refresh.isRefreshing = true
        activity.onRefresh()
        // The refresh shrinks the list at once, before the new first page arrives.
        assertTrue(adapter.datas.size < 12)
        // The first page again; the next one waits for a scroll.
        AppTestSupport.idleUntil { !refresh.isRefreshing && adapter.datas.size == 10 && dots.childCount == 2 }

        // The search menu item starts SearchActivity.
        shadowOf(activity).clickMenuItem(R.id.icSearch)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)

        // Later pages ask the next ten from where the list ends, as the first asks (0, 10).
        val server = AppTestSupport.answering(200, "{\"resultCode\":true,\"resultMessage\":\"Success\",\"item\":[]}")
        val empty = Robolectric.buildActivity(NewVideosActivity::class.java).setup().get()
        empty.onLoadMore(10, 10, 10, null)
        empty.onLoadMoreRetryButtonClicked(20, 10)
        // The first page asks for 0 to 10. onLoadMore with a total of 10 asks for 10 to 20, and
        // the retry with 20 asks for 20 to 30: ten videos from where the list ends.
        AppTestSupport.awaitRequests(server, listOf("/video/list/limit/0/10", "/video/list/limit/10/20", "/video/list/limit/20/30")) {
            it.requestUrl.encodedPath()
        }
        server.shutdown()
    }

    @Test
    fun aFailedFirstPageStopsTheRefreshAndItsRetryShowsTheGrid() {
        val proxy = Proxy()
        // The first page of the list gets a 500 response, and everything else is passed through.
        proxy.answers["limit/0/10?"] = MainScreen.fail()
        AppTestSupport.startServer()
        // The activity's requests go through the proxy.
        AppTestSupport.useBaseUrl(proxy.url)
        AppTestSupport.signIn()
        val activity = Robolectric.buildActivity(NewVideosActivity::class.java).setup().get()
        val state = activity.findViewById<MultiStateView>(R.id.msvLatestNews)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.srlLatestNews)
        AppTestSupport.idleUntil { state.viewState == MultiStateView.VIEW_STATE_ERROR }
        refresh.isRefreshing = true
        activity.onRefresh()
        AppTestSupport.idleUntil { !refresh.isRefreshing }
        // A refresh that fails again stops the spinner and leaves the error state in place.
        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.viewState)
        proxy.answers.clear()
        // With the answers cleared, the retry reaches the test server, whose newest video, 112,
        // comes first.
        MainScreen.retry(activity.window.decorView, R.id.msvLatestNews)
        AppTestSupport.idleUntil { state.viewState == MultiStateView.VIEW_STATE_CONTENT }
        assertEquals("112", (activity.findViewById<RecyclerView>(R.id.rvLatestNews).adapter as EndlessVideoNewsAdapter).datas.first()!!.id)
        proxy.close()
    }
}
