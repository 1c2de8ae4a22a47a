// Stand-in for Groupie 2's GroupAdapter: a RecyclerView adapter showing the rows of its groups in order.
package com.xwray.groupie

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

open class GroupAdapter<VH : ViewHolder> : RecyclerView.Adapter<VH>(), GroupDataObserver {
    private val groups = mutableListOf<Group>()

    fun add(group: Group) {
        val start = itemCount
        groups += group
        group.registerGroupDataObserver(this)
        notifyItemRangeInserted(start, group.getItemCount())
    }

    fun clear() {
        groups.forEach { it.unregisterGroupDataObserver(this) }
        groups.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Item<*> {
        var rest = position
        for (group in groups) {
            if (rest < group.getItemCount()) return group.getItem(rest)
            rest -= group.getItemCount()
        }
        throw IndexOutOfBoundsException("Position $position, size $itemCount")
    }

    override fun getItemCount() = groups.sumOf { it.getItemCount() }

    /** The row's layout is its view type. */
    override fun getItemViewType(position: Int) = getItem(position).getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = (0 until itemCount).map { getItem(it) }.first { it.getLayout() == viewType }
        @Suppress("UNCHECKED_CAST")
        return item.createViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) as VH
    }

    /**
     * This only calls bind, where Groupie's adapter also passes payloads and item click listeners
     * and unbinds recycled holders; none of that happens here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) = (getItem(position) as Item<VH>).bind(holder, position)

    private fun offsetOf(group: Group) = groups.takeWhile { it !== group }.sumOf { it.getItemCount() }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) =
        notifyItemRangeInserted(offsetOf(group) + positionStart, itemCount)

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) =
        notifyItemRangeRemoved(offsetOf(group) + positionStart, itemCount)
}
