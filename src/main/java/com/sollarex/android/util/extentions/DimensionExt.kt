package com.sollarex.android.util.extentions

import android.content.res.Resources

/**
 * Converts a value in dp to pixels with the screen density, e.g. 8.getPx() on a 2x screen is 16.
 */
fun Int.getPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Same dp to pixels conversion, under the name the item layouts use for margins.
 */
fun Int.getDp(): Int = getPx()
