package com.sollarex.android.presentation.adapter.scrolllistener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InfiniteScrollListenerTest {

    @Test
    fun asksForTheNextPageNearTheEndOnceUntilTheListGrowsAndStartsOverWhenItShrinks() {
        var total = 0
        var last = 0
        val context = RuntimeEnvironment.getApplication()
        val manager = object : LinearLayoutManager(context) {
            override fun getItemCount() = total
            override fun findLastVisibleItemPosition() = last
        }
        val pages = mutableListOf<Int>()
        val listener = object : InfiniteScrollListener(manager) {
            override fun onLoadMore(current_page: Int) {
                pages += current_page
            }
        }
        val list = RecyclerView(context)
        fun scroll(items: Int, lastVisible: Int) {
            total = items
            last = lastVisible
            listener.onScrolled(list, 0, 10)
        }
        scroll(0, -1)
        scroll(10, 6)
        assertEquals(emptyList<Int>(), pages)
        // Three items from the end: page 1; no second request while the count stays the same.
        scroll(10, 7)
        scroll(10, 9)
        assertEquals(listOf(1), pages)
        // The page arrived.
        scroll(20, 12)
        scroll(20, 17)
        assertEquals(listOf(1, 2), pages)
        // A refresh shortened the list: paging starts over, once the new first page has grown it.
        scroll(8, 7)
        assertEquals(listOf(1, 2), pages)
        scroll(10, 7)
        assertEquals(listOf(1, 2, 1), pages)
    }
}
