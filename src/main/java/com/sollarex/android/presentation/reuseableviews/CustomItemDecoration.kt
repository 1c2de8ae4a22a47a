/*
 * Gives every RecyclerView item the same four insets. RecyclerView asks getItemOffsets once per
 * item and reserves the returned space around that item's view.
 */
package com.sollarex.android.presentation.reuseableviews

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Puts the given spacing, in pixels, around every item.
 */
class CustomItemDecoration(
    private val spaceLeft: Int = 0,
    private val spaceTop: Int = 0,
    private val spaceRight: Int = 0,
    private val spaceBottom: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * set overwrites all four sides of outRect. In a vertical list, bottom 8 on one item and top 8
     * on the next leave the two 16 px apart.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spaceLeft, spaceTop, spaceRight, spaceBottom)
    }
}
