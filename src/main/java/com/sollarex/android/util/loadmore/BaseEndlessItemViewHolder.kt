/*
 * Base view holder that listens for clicks and long clicks on its whole item view and passes the
 * view and a position to the adapter's listeners, when they are set. Subclasses draw the row in
 * bind. When isHasHeader is true, the position is reduced by one so that a header row does not
 * offset the data indices.
 */
package com.sollarex.android.util.loadmore

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseEndlessItemViewHolder<Data>(protected var mContext: Context,
                                               itemView: View,
                                               private val mItemClickListener: BaseEndlessRecyclerAdapter.OnItemClickListener?,
                                               private val mLongItemClickListener: BaseEndlessRecyclerAdapter.OnLongItemClickListener?) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

    var isHasHeader = false

    init {
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(this)
    }

    abstract fun bind(data: Data?)

    override fun onClick(view: View) {
        if (mItemClickListener != null) {
            // Example: with a header, a tap at adapter position 3 reports 2.
            mItemClickListener.onItemClick(view, if (isHasHeader) adapterPosition - 1 else adapterPosition)
        }
    }

    override fun onLongClick(view: View): Boolean {
        if (mLongItemClickListener != null) {
            mLongItemClickListener.onLongItemClick(view, if (isHasHeader) adapterPosition - 1 else adapterPosition)
            return true
        }

        return false
    }
}
