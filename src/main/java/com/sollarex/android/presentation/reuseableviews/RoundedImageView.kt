/*
 * Clips the image to a path rebuilt on every draw from the view's current width and height, so the
 * rounded corners follow any resize. The corner radius is fixed when the view is created.
 */
package com.sollarex.android.presentation.reuseableviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.sollarex.android.util.extentions.getPx

/**
 * An ImageView whose content is clipped to rounded corners.
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Converted once with the system display density, so 4 dp becomes 8 px on a 2x screen. The
     * radius is not read from attrs.
     */
    private val radius = 4.getPx().toFloat()
    private val clipPath = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // reset drops the previous frame's shape; otherwise each draw would add one more rectangle
        // to the path.
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // save and restore bracket the clip, so it applies only to the image drawn by super and is
        // undone for anything drawn afterwards.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
