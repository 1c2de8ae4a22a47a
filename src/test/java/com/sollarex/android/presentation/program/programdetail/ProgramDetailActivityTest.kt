/*
 * Opens ProgramDetailActivity for a category passed in the launch intent, with the server started
 * and a user signed in before each test. It checks the headline, the list and refresh, and that a
 * row opens VideoDetailActivity. It also covers an empty category, a failing server with retry,
 * and the page paths that load-more requests send.
 */
package com.sollarex.android.presentation.program.programdetail

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.kennyc.view.MultiStateView
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.presentation.adapter.EndlessVideoNewsAdapter
import com.sollarex.android.presentation.video.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgramDetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTestSupport.startServer()
        AppTestSupport.signIn()
    }

    /**
     * The category id picks the server's data: "2" has two videos and "99" has none.
     */
    private fun open(id: String) = Robolectric.buildActivity(ProgramDetailActivity::class.java,
        Intent(app, ProgramDetailActivity::class.java).putExtra("key_category",
            Category(name = "Air Bersih", id = id, slug = "air", languageName = "Indonesia", languageCode = "id"))).setup().get()

    private fun state(activity: ProgramDetailActivity) = activity.findViewById<MultiStateView>(R.id.msvProgramDetailContainer)

    /**
     * Returns the child view MultiStateView is showing for its current state, so error texts and
     * buttons are read from the visible view.
     */
    private fun shown(activity: ProgramDetailActivity) = state(activity).run { getView(viewState) }

    @Test
    fun headlineThenListRefreshAndRowOpensDetail() {
        val activity = open("2")
        val adapter = activity.findViewById<RecyclerView>(R.id.rvProgramDetail).adapter as EndlessVideoNewsAdapter
        AppTestSupport.idleUntil { adapter.datas.size == 2 }
        assertEquals("Sumur wakaf di NTT", activity.findViewById<TextView>(R.id.tvTiltleHeadline).text.toString())
        assertEquals(listOf("107", "102"), adapter.datas.map { it!!.id })
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state(activity).viewState)

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.srlProgramDetail)
        // Set by hand, as a swipe would, so the wait below can detect the refresh ending when the
        // activity clears it.
        refresh.isRefreshing = true
        activity.onRefresh()
        AppTestSupport.idleUntil { !refresh.isRefreshing && adapter.datas.size == 2 }

        // The second row carries id "102", which must arrive in VideoDetailActivity as "key_id".
        activity.onItemClick(adapter.datas[1])
        val next = shadowOf(app).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, next.component!!.className)
        assertEquals("102", next.getStringExtra("key_id"))
    }

    @Test
    fun emptyProgramAndFailureWithRetry() {
        val empty = open("99")
        AppTestSupport.idleUntil { state(empty).viewState == MultiStateView.VIEW_STATE_EMPTY }

        // Every request to this server now gets a 500 with a "Down" message until it is shut down.
        val server = AppTestSupport.answering(500, "{\"resultCode\":false,\"resultMessage\":\"Down\"}")
        val failed = open("2")
        AppTestSupport.idleUntil { state(failed).viewState == MultiStateView.VIEW_STATE_ERROR }
        assertEquals("Down", shown(failed).findViewById<TextView>(R.id.tv_error).text.toString())
        shown(failed).findViewById<TextView>(R.id.btn_error).performClick()
        // A request count of 2 shows the retry button sent a second request instead of only
        // redrawing the error.
        AppTestSupport.idleUntil { server.requestCount == 2 && state(failed).viewState == MultiStateView.VIEW_STATE_ERROR }
        // Later pages ask the next ten from where the list ends, as the first asks (0, 10).
        failed.onLoadMore(10, 10, 10, null)
        failed.onLoadMoreRetryButtonClicked(20, 10)
        AppTestSupport.awaitRequests(server, listOf("/video/list/category/2/limit/0/10",
            "/video/list/category/2/limit/10/20", "/video/list/category/2/limit/20/30")) { it.requestUrl.encodedPath() }
        server.shutdown()
    }
}
