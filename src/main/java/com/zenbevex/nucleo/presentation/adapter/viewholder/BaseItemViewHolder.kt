/*
 * Base holder for BaseRecyclerAdapter rows. When built, it registers itself as the click and
 * long-click listener on the whole row. Subclasses fill the row in bind.
 */
package com.zenbevex.nucleo.presentation.adapter.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zenbevex.nucleo.presentation.adapter.BaseRecyclerAdapter

/**
 * Reports taps and long presses on the row to the adapter's listeners with the row's position.
 */
abstract class BaseItemViewHolder<T>(protected var mContext: Context,
                                     itemView: View,
                                     private val mItemClickListener: BaseRecyclerAdapter.OnItemClickListener?,
                                     private val mLongItemClickListener: BaseRecyclerAdapter.OnLongItemClickListener?) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

    init {
        // Both listeners are set even when the adapter's listeners are null. The row stays
        // clickable, and a tap then does nothing.
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(this)
    }

    abstract fun bind(data: T)

    override fun onClick(view: View) {
        // adapterPosition is read at tap time, so it reflects inserts and removals made since
        // binding. It is RecyclerView.NO_POSITION (-1) while an update is still pending.
        mItemClickListener?.onItemClick(view, adapterPosition)
    }

    override fun onLongClick(view: View): Boolean {
        // Without a listener the long press is not consumed (false). With one it returns true,
        // which keeps a click from also firing.
        val listener = mLongItemClickListener ?: return false
        listener.onLongItemClick(view, adapterPosition)
        return true
    }
}
