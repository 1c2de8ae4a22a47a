// Stand-in for Groupie 2's Section: a header, child groups and a footer, whose changes reach the adapter.
package com.xwray.groupie

/**
 * Groupie's Section can show a placeholder or hide itself when empty, which this stub leaves out;
 * its rows are just the header, the children and the footer.
 */
class Section(private val header: Group? = null) : Group, GroupDataObserver {
    private val children = mutableListOf<Group>()
    private var footer: Group? = null
    private var observer: GroupDataObserver? = null

    init {
        header?.registerGroupDataObserver(this)
    }

    private val parts get() = listOfNotNull(header) + children + listOfNotNull(footer)

    override fun getItemCount() = parts.sumOf { it.getItemCount() }

    override fun getItem(position: Int): Item<*> {
        var rest = position
        for (part in parts) {
            if (rest < part.getItemCount()) return part.getItem(rest)
            rest -= part.getItemCount()
        }
        throw IndexOutOfBoundsException("Position $position, size ${getItemCount()}")
    }

    private fun offsetOf(group: Group) = parts.takeWhile { it !== group }.sumOf { it.getItemCount() }

    fun add(group: Group) = addAll(listOf(group))

    fun addAll(groups: Collection<Group>) {
        if (groups.isEmpty()) return
        val start = offsetOf(footer ?: this)
        children.addAll(groups)
        groups.forEach { it.registerGroupDataObserver(this) }
        observer?.onItemRangeInserted(this, start, groups.sumOf { it.getItemCount() })
    }

    fun removeAll(groups: Collection<Group>) {
        groups.filter { group -> children.any { it === group } }.forEach { remove(it) }
    }

    private fun remove(group: Group) {
        val start = offsetOf(group)
        if (group === footer) footer = null else children.remove(group)
        group.unregisterGroupDataObserver(this)
        observer?.onItemRangeRemoved(this, start, group.getItemCount())
    }

    fun setFooter(group: Group) {
        removeFooter()
        footer = group
        group.registerGroupDataObserver(this)
        observer?.onItemRangeInserted(this, offsetOf(group), group.getItemCount())
    }

    fun removeFooter() {
        footer?.let { remove(it) }
    }

    override fun registerGroupDataObserver(observer: GroupDataObserver) {
        this.observer = observer
    }

    override fun unregisterGroupDataObserver(observer: GroupDataObserver) {
        if (this.observer === observer) this.observer = null
    }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        observer?.onItemRangeInserted(this, offsetOf(group) + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        observer?.onItemRangeRemoved(this, offsetOf(group) + positionStart, itemCount)
    }
}
