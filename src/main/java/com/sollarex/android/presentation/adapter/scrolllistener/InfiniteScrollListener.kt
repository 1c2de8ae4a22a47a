package com.sollarex.android.presentation.adapter.scrolllistener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Calls onLoadMore with the next page number once the last visible item comes within
 * visibleThreshold of the end. No further page is asked for until the item count grows.
 */
abstract class InfiniteScrollListener(private val linearLayoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    private val visibleThreshold = 3
    private var previousTotal = 0
    private var loading = true
    private var currentPage = 0

    abstract fun onLoadMore(current_page: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = linearLayoutManager.itemCount
        // A shorter list means it was refreshed, so paging starts over.
        if (totalItemCount < previousTotal) {
            currentPage = 0
            previousTotal = totalItemCount
            loading = true
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        if (!loading && totalItemCount > 0 &&
            linearLayoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            currentPage++
            onLoadMore(currentPage)
            loading = true
        }
    }
}
