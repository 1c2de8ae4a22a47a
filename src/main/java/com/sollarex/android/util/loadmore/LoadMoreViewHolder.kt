/*
 * Footer row for the endless list. bind ignores its data and shows either the progress bar or the
 * error text, based on the loading flag fixed at construction. Tapping the error text calls the
 * load-more listener's retry with this holder's skip and limit, so the same page can be requested
 * again. The context must be non-null, or construction throws.
 */
package com.sollarex.android.util.loadmore

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.sollarex.android.R

class LoadMoreViewHolder<T>(context: Context?,
                            itemView: View,
                            itemClickListener: BaseEndlessRecyclerAdapter.OnItemClickListener?,
                            longItemClickListener: BaseEndlessRecyclerAdapter.OnLongItemClickListener?,
                            private val loadMoreListener: BaseEndlessRecyclerAdapter.OnLoadMoreListener?,
                            private val loading: Boolean,
                            val loadMoreSkip: Int,
                            val loadMoreLimit: Int) : BaseEndlessItemViewHolder<T>(context!!, itemView, itemClickListener, longItemClickListener) {


    override fun bind(data: T?) {
        itemView.findViewById<ProgressBar>(R.id.pbLoadMore).visibility = if (loading) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<TextView>(R.id.tvLoadMoreError).visibility = if (loading) View.INVISIBLE else View.VISIBLE

        itemView.findViewById<TextView>(R.id.tvLoadMoreError).setOnClickListener { loadMoreListener?.onLoadMoreRetryButtonClicked(loadMoreSkip, loadMoreLimit) }
    }
}
