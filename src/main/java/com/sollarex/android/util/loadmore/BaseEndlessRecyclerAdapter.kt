package com.sollarex.android.util.loadmore

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * RecyclerView adapter with endless scrolling. A null entry in datas stands for the load-more row
 * at the end of the list, which shows either a spinner or a retry text.
 */
abstract class BaseEndlessRecyclerAdapter<T, VH : BaseEndlessItemViewHolder<T>>(
    protected val mContext: Context?,
    val datas: MutableList<T?>
) : RecyclerView.Adapter<VH>() {

    protected var mItemClickListener: OnItemClickListener? = null
    protected var mLongItemClickListener: OnLongItemClickListener? = null
    protected var mOnLoadMoreListener: OnLoadMoreListener? = null

    /**
     * State handed to each new load-more row: spinner while true, retry text otherwise.
     */
    var loading = true
    var loadMoreSkip = 0
    var loadMoreLimit = 0

    /**
     * isPending: a page was asked for and has not arrived, so the load-more row does not count as
     * new items. isFinished: a page came back empty; nothing more is asked for until a reset.
     */
    private var isPending = false
    private var isFinished = false

    private val endlessScrollListener = object : EndlessScrollListener() {
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            if (!isPending && !isFinished) super.onScrolled(view, dx, dy)
        }

        override fun onLoadMore(skip: Int, limit: Int, totalItemsCount: Int, view: RecyclerView) {
            isPending = true
            loadMoreSkip = skip
            loadMoreLimit = limit
            mOnLoadMoreListener?.onLoadMore(skip, limit, totalItemsCount, view)
        }
    }

    abstract fun getItemResourceLayout(viewType: Int): Int

    fun getView(parent: ViewGroup, viewType: Int): View =
        LayoutInflater.from(parent.context).inflate(getItemResourceLayout(viewType), parent, false)

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(datas[position])
    }

    fun setEndlessScroll(recyclerView: RecyclerView) {
        recyclerView.layoutManager?.let { endlessScrollListener.setLayoutManager(it) }
        // A load-more row keeps the state it was built with, so one is never reused from the pool.
        recyclerView.recycledViewPool.setMaxRecycledViews(LOAD_MORE, 0)
        recyclerView.addOnScrollListener(endlessScrollListener)
    }

    /**
     * Empties the list and starts paging again from the first page.
     */
    fun resetEndlessScroll() {
        isPending = false
        isFinished = false
        datas.clear()
        notifyDataSetChanged()
        endlessScrollListener.resetState()
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        mOnLoadMoreListener = listener
    }

    fun showLoadMoreLoading() {
        isPending = true
        loading = true
        showLoadMoreRow()
    }

    fun showLoadMoreError() {
        loading = false
        showLoadMoreRow()
    }

    fun hideLoadMoreLoading() {
        isPending = false
        removeLoadMoreRow()
    }

    /**
     * The end of the list was reached: the load-more row goes and no more pages are asked for.
     */
    fun finishLoadMore() {
        hideLoadMoreLoading()
        isFinished = true
    }

    /**
     * Replaces an equal item in place or appends it before the load-more row.
     */
    fun addOrUpdate(items: List<T>) {
        for (item in items) {
            val index = datas.indexOf(item)
            if (index >= 0) {
                datas[index] = item
            } else {
                val loadMoreIndex = datas.indexOf(null)
                if (loadMoreIndex >= 0) datas.add(loadMoreIndex, item) else datas.add(item)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The row is removed and inserted again, so a new holder shows the current state.
     */
    private fun showLoadMoreRow() {
        removeLoadMoreRow()
        datas.add(null)
        notifyItemInserted(datas.size - 1)
    }

    private fun removeLoadMoreRow() {
        val index = datas.indexOf(null)
        if (index >= 0) {
            datas.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnLongItemClickListener {
        fun onLongItemClick(view: View, position: Int)
    }

    interface OnLoadMoreListener {
        fun onLoadMore(skip: Int?, limit: Int?, totalItemsCount: Int?, view: RecyclerView?)
        fun onLoadMoreRetryButtonClicked(skip: Int?, limit: Int?)
    }

    companion object {
        const val CONTENT = 0
        const val LOAD_MORE = 1
    }
}
