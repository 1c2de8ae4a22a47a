// Stand-in for Groupie 2's Item: one row with its layout, bound through a ViewHolder.
package com.xwray.groupie

import android.view.View

abstract class Item<VH : ViewHolder> : Group {
    abstract fun bind(viewHolder: VH, position: Int)
    abstract fun getLayout(): Int

    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = ViewHolder(itemView) as VH

    override fun getItemCount() = 1
    override fun getItem(position: Int): Item<*> = this
    override fun registerGroupDataObserver(observer: GroupDataObserver) {}
    override fun unregisterGroupDataObserver(observer: GroupDataObserver) {}
}
