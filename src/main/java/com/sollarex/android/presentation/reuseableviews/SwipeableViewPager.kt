/*
 * Gates both touch entry points on one flag. With swiping off, the pager neither takes touches
 * away from its children nor pages on drags it receives itself.
 */
package com.sollarex.android.presentation.reuseableviews

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
class SwipeableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /**
     * Starts true, so the pager acts like a plain ViewPager until setSwipeEnabled(false) is
     * called.
     */
    private var isSwipeEnabled = true

    fun setSwipeEnabled(enabled: Boolean) {
        isSwipeEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        isSwipeEnabled && super.onInterceptTouchEvent(ev)

    /**
     * When disabled, returning false also reports the event as unhandled, so it is passed back up
     * to the parent.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        isSwipeEnabled && super.onTouchEvent(ev)
}
