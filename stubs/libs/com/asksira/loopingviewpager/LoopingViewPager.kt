// Stand-in for LoopingViewPager: a ViewPager over a LoopingPagerAdapter that wraps around, scrolls itself
// while resumed and reports the list position to an indicator.
package com.asksira.loopingviewpager

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet

class LoopingViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    interface IndicatorPageChangeListener {
        fun onIndicatorProgress(selectingPosition: Int, progress: Float)
        fun onIndicatorPageChange(newIndicatorPosition: Int)
    }

    private var indicatorPageChangeListener: IndicatorPageChangeListener? = null
    private var autoScroll = false
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            leaveCopy()
            if (count > 1) setCurrentItem(if (isInfinite) currentItem + 1 else (currentItem + 1) % count, true)
            postDelayed(this, AUTO_SCROLL_INTERVAL)
        }
    }

    private val loopingAdapter get() = adapter as? LoopingPagerAdapter<*>
    private val isInfinite get() = loopingAdapter?.isInfinite == true

    init {
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val looping = loopingAdapter ?: return
                val selecting = if (positionOffset > 0.5f) position + 1 else position
                indicatorPageChangeListener?.onIndicatorProgress(looping.listPosition(selecting), positionOffset)
            }

            override fun onPageSelected(position: Int) {
                val looping = loopingAdapter ?: return
                indicatorPageChangeListener?.onIndicatorPageChange(looping.listPosition(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == SCROLL_STATE_IDLE) leaveCopy()
            }
        })
    }

    /** On a copy at either end, jump to the item it copies. */
    private fun leaveCopy() {
        val looping = loopingAdapter ?: return
        if (!isInfinite || looping.listCount == 0) return
        if (currentItem == 0 || currentItem == looping.count - 1) setCurrentItem(looping.listPosition(currentItem) + 1, false)
    }

    fun setIndicatorPageChangeListener(listener: IndicatorPageChangeListener) {
        indicatorPageChangeListener = listener
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        reset()
    }

    /** Back to the first list item, restarting the auto scroll when it runs. */
    fun reset() {
        setCurrentItem(if (isInfinite) 1 else 0, false)
        if (autoScroll) resumeAutoScroll()
    }

    fun resumeAutoScroll() {
        autoScroll = true
        removeCallbacks(autoScrollRunnable)
        postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL)
    }

    fun pauseAutoScroll() {
        autoScroll = false
        removeCallbacks(autoScrollRunnable)
    }

    private companion object {
        /**
         * The interval is fixed here and auto scroll stays off until resumeAutoScroll, because
         * this stub reads nothing from attrs. The library instead takes both from its autoScroll
         * and scrollInterval XML attributes.
         */
        const val AUTO_SCROLL_INTERVAL = 5000L
    }
}
