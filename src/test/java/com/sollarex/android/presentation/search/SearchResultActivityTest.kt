/*
 * Exercises SearchResultActivity in its two modes, chosen by the "result" extra, with the query in
 * "param_search". Search mode pages through results until an empty page and counts them. Tag mode
 * titles the screen with "#" and the program. It also checks the empty and error states, the
 * paging fields sent on later pages, and that retrying a failed first page shows the results.
 */
package com.sollarex.android.presentation.search

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.kennyc.view.MultiStateView
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.sollarex.android.domain.humanityvideo.model.request.SearchVideoHumanityRequest
import com.sollarex.android.presentation.adapter.EndlessVideoNewsAdapter
import com.sollarex.android.presentation.main.MainScreen
import com.sollarex.android.presentation.main.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchResultActivityTest {

    @Before
    fun setUp() {
        AppTestSupport.startServer()
        AppTestSupport.signIn()
    }

    private fun open(state: Int, params: SearchVideoHumanityRequest) = Robolectric.buildActivity(SearchResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SearchResultActivity::class.java).putExtra("result", state).putExtra("param_search", params)).setup().get()

    private fun text(activity: SearchResultActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun state(activity: SearchResultActivity) = activity.findViewById<MultiStateView>(R.id.msvResult)

    private fun shown(activity: SearchResultActivity) = state(activity).run { getView(viewState) }

    @Test
    fun pagesToTheEndCountingAndTagMode() {
        val all = open(SearchResultActivity.SEARCH_RESULT, SearchVideoHumanityRequest())
        val adapter = all.findViewById<RecyclerView>(R.id.rvResults).adapter as EndlessVideoNewsAdapter
        // 10 on the first page, 2 on the next, then an empty page closes the list.
        val list = all.findViewById<RecyclerView>(R.id.rvResults)
        // Scrolling on each poll triggers load more. The wait ends once the count reads 12 and no
        // null entry, which marks a row still loading, remains in the adapter's data.
        AppTestSupport.idleUntil { list.scrollBy(0, 2000); text(all, R.id.tvTotalResult) == "12 results" && null !in adapter.datas }
        assertEquals(12, adapter.datas.size)
        // In search mode the title is "Search", while tag mode below uses "#" plus the program.
        assertEquals("Search", all.supportActionBar!!.title)

        val tag = open(SearchResultActivity.TAG_RESULT, SearchVideoHumanityRequest(program = "Pangan"))
        AppTestSupport.idleUntil { text(tag, R.id.tvTotalResult) == "3 results" }
        assertEquals("#Pangan", tag.supportActionBar!!.title)
        assertEquals("#Pangan", text(tag, R.id.tvNameResult))
    }

    @Test
    fun emptyAndErrorStates() {
        val none = open(SearchResultActivity.SEARCH_RESULT, SearchVideoHumanityRequest(title = "zzz"))
        AppTestSupport.idleUntil { state(none).viewState == MultiStateView.VIEW_STATE_EMPTY }
        // A title that matches nothing leaves the empty state showing "No results".
        assertEquals("No results", shown(none).findViewById<TextView>(R.id.tv_title).text.toString())

        val server = AppTestSupport.answering(500, "{\"resultCode\":false,\"resultMessage\":\"Down\"}")
        val failed = open(SearchResultActivity.SEARCH_RESULT, SearchVideoHumanityRequest())
        AppTestSupport.idleUntil { state(failed).viewState == MultiStateView.VIEW_STATE_ERROR }
        assertEquals("Down", shown(failed).findViewById<TextView>(R.id.tv_message).text.toString())
        // Later pages send the start as "limit" and the end as "skip", ten apart as on the first page.
        failed.onLoadMore(10, 10, 10, null)
        failed.onLoadMoreRetryButtonClicked(20, 10)
        AppTestSupport.awaitRequests(server, listOf("limit=0&skip=10", "limit=10&skip=20", "limit=20&skip=30")) { request ->
            request.body.readUtf8().split('&').filter { it.startsWith("limit=") || it.startsWith("skip=") }.sorted().joinToString("&")
        }
        server.shutdown()

        // A failed first page: its retry loads the results in place of the error.
        val proxy = Proxy()
        proxy.answers["search?"] = MainScreen.fail()
        // Points the app at the Proxy, whose "search?" answer fails the first page.
        AppTestSupport.useBaseUrl(proxy.url)
        val retried = open(SearchResultActivity.SEARCH_RESULT, SearchVideoHumanityRequest(program = "Pangan"))
        AppTestSupport.idleUntil { state(retried).viewState == MultiStateView.VIEW_STATE_ERROR }
        // With the failing answer removed, the retry reaches the server and gets the three
        // "Pangan" results.
        proxy.answers.clear()
        MainScreen.retry(retried.window.decorView, R.id.msvResult)
        AppTestSupport.idleUntil { state(retried).viewState == MultiStateView.VIEW_STATE_CONTENT }
        assertEquals("3 results", text(retried, R.id.tvTotalResult))
        proxy.close()
    }
}
