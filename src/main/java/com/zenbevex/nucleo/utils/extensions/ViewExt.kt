/*
 * Short View extensions for clicks and visibility. gone also frees the view's layout space, unlike
 * invisible.
 */
package com.zenbevex.nucleo.utils.extensions

import android.view.View

fun View.onClick(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
