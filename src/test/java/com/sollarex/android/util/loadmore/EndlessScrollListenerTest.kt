/*
 * Tests paging on two levels. First, EndlessScrollListener's choice of when to ask for the next
 * page, driven by a fake layout manager whose item count and last visible position are set by
 * hand. Second, EndlessVideoNewsAdapter's load-more row, shown as a spinner, then as an error with
 * retry, and finally as the end of paging, in a RecyclerView under a plain Activity.
 */
package com.sollarex.android.util.loadmore

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.presentation.adapter.EndlessVideoNewsAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EndlessScrollListenerTest {

    /**
     * Lets each scroll set the item count and the last visible position directly, with no rows
     * attached to the view.
     */
    private class Manager(var count: Int = 0, var last: Int = 0) : LinearLayoutManager(RuntimeEnvironment.getApplication()) {
        override fun getItemCount() = count
        override fun findLastVisibleItemPosition() = last
    }

    @Test
    fun asksOncePerPageNearTheEndAndNotAgainForARepeatedCount() {
        val skips = mutableListOf<Int>()
        val manager = Manager()
        val listener = object : EndlessScrollListener() {
            // The skip handed over equals the item count at the moment of asking (10, then 20),
            // and the limit stays at one page of 10.
            override fun onLoadMore(skip: Int, limit: Int, totalItemsCount: Int, view: RecyclerView) {
                assertEquals(10, limit)
                skips += skip
            }
        }
        listener.setLayoutManager(manager)
        val view = RecyclerView(RuntimeEnvironment.getApplication())
        // Scrolls by dy 1, which is a downward scroll.
        fun scroll(count: Int, last: Int) { manager.count = count; manager.last = last; listener.onScrolled(view, 0, 1) }

        scroll(10, 2)   // more than 7 items still below
        // Ten items with index 4 last visible leave 5 below. That is close enough to the end, so
        // this asks with skip 10.
        scroll(10, 4)
        scroll(10, 9)   // the same page is not asked for twice
        // Twenty items with index 14 last visible again leave 5 below, and this count is new, so
        // this asks with skip 20.
        scroll(20, 14)
        assertEquals(listOf(10, 20), skips)
        listener.resetState()
        scroll(20, 14)  // a refresh that brings back the count last asked at asks nothing
        scroll(30, 25)  // a new count past it starts again from the first page
        assertEquals(listOf(10, 20, 10), skips)
    }

    @Test
    fun loadMoreRowShowsSpinnerThenRetryAndTheEndStopsPaging() {
        // The plain Activity is given AppTheme so the adapter's rows inflate with the app's
        // styles.
        val activity = Robolectric.buildActivity(Activity::class.java).create().get().apply { setTheme(R.style.AppTheme) }
        val calls = mutableListOf<String>()
        val adapter = EndlessVideoNewsAdapter(activity, mutableListOf())
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        adapter.setEndlessScroll(list)
        adapter.setOnLoadMoreListener(object : BaseEndlessRecyclerAdapter.OnLoadMoreListener {
            override fun onLoadMore(skip: Int?, limit: Int?, totalItemsCount: Int?, view: RecyclerView?) { calls += "more $skip" }
            override fun onLoadMoreRetryButtonClicked(skip: Int?, limit: Int?) { calls += "retry $skip/$limit" }
        })
        // The layout is 100000 pixels tall so every row, including the last one, gets a view
        // holder.
        fun layout() { list.measure(0, 0); list.layout(0, 0, 400, 100_000) }
        // Reads a view from the last row. While loading or showing an error, that row is the
        // load-more row, which is the null entry in datas.
        fun row(id: Int) = list.findViewHolderForAdapterPosition(adapter.datas.lastIndex)!!.itemView.findViewById<View>(id)
        fun videos(ids: IntRange) = ids.map { Video(id = "$it", title = "v$it", urlShare = "") }

        adapter.addOrUpdate(videos(1..10)); layout()
        adapter.showLoadMoreLoading(); layout()
        assertEquals(View.VISIBLE, row(R.id.pbLoadMore).visibility)
        // INVISIBLE, not GONE, so the error text keeps its space while the spinner shows.
        assertEquals(View.INVISIBLE, row(R.id.tvLoadMoreError).visibility)
        adapter.showLoadMoreError(); layout()
        assertEquals(View.VISIBLE, row(R.id.tvLoadMoreError).visibility)
        // Tapping the error text asks to retry the same page, with skip 10 and limit 10.
        row(R.id.tvLoadMoreError).performClick()
        adapter.addOrUpdate(videos(11..12)); layout()
        // New videos are placed ahead of the load-more row, which stays last as a null entry.
        assertEquals(listOf("11", "12", null), adapter.datas.takeLast(3).map { it?.id })
        adapter.hideLoadMoreLoading(); layout()
        adapter.finishLoadMore()
        adapter.addOrUpdate(videos(12..13)); layout()
        // After finishLoadMore, adding rows asks for no further page, so there are exactly three
        // calls.
        assertEquals(listOf("more 10", "retry 10/10", "more 20"), calls)
        // The 12 from earlier is updated in place rather than added twice, and the load-more row
        // is gone, so 1 to 13 leaves 13 entries.
        assertEquals(13, adapter.datas.size)
    }
}
