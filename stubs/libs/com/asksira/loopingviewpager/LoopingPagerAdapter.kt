// Stand-in for LoopingViewPager's LoopingPagerAdapter: pages over a list; when infinite, a copy of the last
// item comes before the first and a copy of the first after the last, so the pager can wrap around.
package com.asksira.loopingviewpager

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

abstract class LoopingPagerAdapter<T>(context: Context, itemList: List<T>?, internal val isInfinite: Boolean) : PagerAdapter() {

    var itemList: List<T>? = itemList
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    internal val listCount get() = itemList?.size ?: 0

    abstract fun inflateView(viewType: Int, container: ViewGroup?, listPosition: Int): View

    abstract fun bindView(convertView: View?, listPosition: Int, viewType: Int)

    /** The list position a pager position shows. */
    internal fun listPosition(pagerPosition: Int): Int = when {
        !isInfinite || listCount == 0 -> pagerPosition
        pagerPosition == 0 -> listCount - 1
        pagerPosition == listCount + 1 -> 0
        else -> pagerPosition - 1
    }

    override fun getCount() = if (isInfinite && listCount > 0) listCount + 2 else listCount

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val listPosition = listPosition(position)
        val view = inflateView(0, container, listPosition)
        bindView(view, listPosition, 0)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)

    override fun isViewFromObject(view: View, item: Any) = view === item

    /** Pages are rebuilt when the data changes. */
    override fun getItemPosition(item: Any) = POSITION_NONE
}
