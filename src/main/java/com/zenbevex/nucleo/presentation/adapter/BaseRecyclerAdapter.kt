/*
 * Base adapter that binds rows from a list it owns. Subclasses supply the layouts and holders.
 * addAll, addOrUpdate and clear each change the list and notify RecyclerView in the same call. The
 * click listener fields are protected so that subclasses can pass them into BaseItemViewHolder.
 */
package com.zenbevex.nucleo.presentation.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenbevex.nucleo.presentation.adapter.viewholder.BaseItemViewHolder

/**
 * Holds its own copy of the given items; each row is bound through its holder's bind.
 */
abstract class BaseRecyclerAdapter<T, VH : BaseItemViewHolder<T>>(
    protected val mContext: Context?,
    data: List<T>? = null
) : RecyclerView.Adapter<VH>() {

    /**
     * toMutableList copies the items, so later changes to the caller's list do not reach the
     * adapter. A null list starts the adapter empty.
     */
    val datas: MutableList<T> = data.orEmpty().toMutableList()

    protected var mItemClickListener: OnItemClickListener? = null
    protected var mLongItemClickListener: OnLongItemClickListener? = null

    abstract fun getItemResourceLayout(viewType: Int): Int

    /**
     * Inflates with the adapter's context and falls back to the parent's context when none was
     * given. attachToRoot is false because RecyclerView attaches the row itself.
     */
    protected fun getView(parent: ViewGroup, viewType: Int): View =
        LayoutInflater.from(mContext ?: parent.context).inflate(getItemResourceLayout(viewType), parent, false)

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(datas[position])
    }

    override fun getItemCount(): Int = datas.size

    fun addAll(items: List<T>) {
        // start is taken before the add. With 5 items held and 3 new ones, rows 5 to 7 are
        // announced as inserted.
        val start = datas.size
        datas.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    /**
     * An item equal to one already held replaces it in place; any other item is appended.
     */
    fun addOrUpdate(items: List<T>) {
        for (item in items.toList()) {
            // indexOf uses equals, so an item replaces one already held only if T's equals says
            // they match. With identity equality, every new object is appended.
            val index = datas.indexOf(item)
            if (index >= 0) datas[index] = item else datas.add(item)
        }
        // A full refresh is used because one call can mix in-place replacements and appends.
        notifyDataSetChanged()
    }

    fun clear() {
        datas.clear()
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnLongItemClickListener {
        fun onLongItemClick(view: View, position: Int)
    }
}
