package com.sollarex.android.util.loadmore

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

import timber.log.Timber

/**
 * Scroll listener that requests the next page when the list nears its end
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {

    private var mLayoutManager: RecyclerView.LayoutManager? = null

    private var startingPageIndex = 0
    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var lastTotalItemCountBeforeLoadMore = 0
    /**
     * Page size: each onLoadMore asks for this many items.
     */
    private val limit = 10

    // default set to load more if its 3 item left.
    // (if limit is 10, then page 1 aka item 10 its gonna show page 2
    // if limit visible threshold multiple by the span count
    private var visibleThreshold = limit - 3

    /**
     * Starts true so the first batch of items counts as the result of a pending load.
     */
    private var loading = true

    /**
     * Both layout managers (GridLayoutManager, LinearLayoutManager) inherit from the abstract LayoutManager class,
     * and while we can use the superclass to implement many of the shared methods,
     * there is no way to abstract the constructor and getting the last visible item position.
     * The GridLayoutManager and LinearLayoutManager both have their own findLastVisibleItemPosition() methods implementations,
     * so in order to get the last visible item position, we have to check for the layout manager instance.
     *
     * Another similar thing to the state of the layout manger, is the limit of items before
     * GridLayoutManager: visibleThreshold multiplied by the span count
     * LinearLayoutManager: visibleThreshold need no multiplication
     *
     */
    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        // currently endless scroll support 3 layout, grid, linear, and staggered grid
        if (layoutManager is GridLayoutManager) {
            // Grid is tested before LinearLayoutManager because it extends it; otherwise spanCount
            // would be ignored. The threshold becomes 7 * spanCount, e.g. 14 for two spans.
            mLayoutManager = layoutManager
            visibleThreshold *= layoutManager.spanCount
        } else if (layoutManager is LinearLayoutManager) {
            mLayoutManager = layoutManager
        } else if (layoutManager is StaggeredGridLayoutManager) {
            mLayoutManager = layoutManager
            visibleThreshold *= layoutManager.spanCount
        }
    }

    abstract fun onLoadMore(skip: Int, limit: Int, totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // With no supported layout manager, the count stays 0 and no page is ever requested.
        val totalItemCount = mLayoutManager?.itemCount ?: 0
        var lastVisibleItemPosition = 0

        // Staggered is tested first, and Grid before Linear, because Grid is a LinearLayoutManager
        // subclass.
        if (mLayoutManager is StaggeredGridLayoutManager) {
            // Passing null makes the manager allocate an array with one entry per span.
            val lastVisibleItemPositions = (mLayoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)

            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
        } else if (mLayoutManager is GridLayoutManager) {
            lastVisibleItemPosition = (mLayoutManager as GridLayoutManager).findLastVisibleItemPosition()

        } else if (mLayoutManager is LinearLayoutManager) {
            lastVisibleItemPosition = (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        // if we already on current page and got refresh item
        if (totalItemCount < previousTotalItemCount) {
            // The count shrank, so the list was replaced and page counting restarts.
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            // An empty list re-arms loading, so the next non-empty batch ends it without
            // requesting a page.
            if (totalItemCount == 0) {
                loading = true
            }
        }

        if (loading && totalItemCount > previousTotalItemCount) {
            // A larger count means the pending page arrived; it becomes the new baseline.
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // Loads when fewer than visibleThreshold items remain past the last visible one, e.g. 20
        // items with threshold 7 triggers from position 14. Past one page, a repeated count cannot
        // trigger a second request.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount && (totalItemCount <= limit || (lastTotalItemCountBeforeLoadMore != totalItemCount))) {

            lastTotalItemCountBeforeLoadMore = totalItemCount
            // skip = currentPage * limit after the increment, so from page 0 the first request is
            // skip 10, limit 10.
            currentPage++
            onLoadMore(currentPage * limit, limit, totalItemCount, view)

            Timber.v("Load More : total item " + totalItemCount + " previousTotalItemCount " + previousTotalItemCount)

            // Blocks further requests until the item count grows.
            loading = true
        } else {
            Timber.v("Load More : total item " + totalItemCount + " previousTotalItemCount " + previousTotalItemCount + " not load more")
        }
    }

    /**
     * Returns the largest position across spans, seeded from the first entry so a -1
     * (RecyclerView.NO_POSITION) compares correctly; returns 0 for an empty array.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {

        var maxSize = 0

        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }

        return maxSize
    }

    /**
     * Restores first-page state; lastTotalItemCountBeforeLoadMore is kept, so the repeat guard
     * still compares against the last requested count.
     */
    fun resetState() {
        this.currentPage = this.startingPageIndex
        this.previousTotalItemCount = 0
        this.loading = true
    }
}
