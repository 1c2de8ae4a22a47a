/*
 * Extension functions that register layouts for the states of a MultiStateView, switch between
 * those states, and fill the error and empty views with an optional message, image and button. The
 * show functions switch state first and then look up children of that state's view by id. Each
 * lookup uses safe calls, so a missing view or child is simply skipped.
 */
package com.zenbevex.nucleo.utils.extensions

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.kennyc.view.MultiStateView
import com.zenbevex.nucleo.R

/**
 * The layout is inflated without a parent and then added as a child, so each call adds another
 * view.
 */
fun MultiStateView.setContentLayout(layout: Int, layoutInflater: LayoutInflater) {
    addView(layoutInflater.inflate(layout, null, false))
}

/**
 * Any layout id of 0 or less selects the bundled default; for example, an errorLayout of 0
 * registers R.layout.default_error_layout.
 */
fun MultiStateView.setErrorLayout(layout: Int) {
    setViewForState(if (layout > 0) layout else R.layout.default_error_layout, MultiStateView.VIEW_STATE_ERROR)
}

fun MultiStateView.setLoadingLayout(layout: Int) {
    setViewForState(if (layout > 0) layout else R.layout.default_loading_layout, MultiStateView.VIEW_STATE_LOADING)
}

fun MultiStateView.setEmptyLayout(layout: Int) {
    setViewForState(if (layout > 0) layout else R.layout.default_error_layout, MultiStateView.VIEW_STATE_EMPTY)
}

fun MultiStateView.showLoadingState() = setViewState(MultiStateView.VIEW_STATE_LOADING)

fun MultiStateView.showDefaultState() = setViewState(MultiStateView.VIEW_STATE_CONTENT)

fun MultiStateView.showErrorState(errorMessage: String? = null,
                                  drawable: Drawable? = null,
                                  btnText: String? = null,
                                  action: (() -> Unit)? = null) {


    setViewState(MultiStateView.VIEW_STATE_ERROR)

    if (errorMessage != null) {
        getView(MultiStateView.VIEW_STATE_ERROR)
                ?.findViewById<TextView>(R.id.tv_error)
                ?.text = errorMessage
    }

    if (drawable != null) {
        getView(MultiStateView.VIEW_STATE_ERROR)
                ?.findViewById<ImageView>(R.id.img_error)
                ?.setImageDrawable(drawable)
    }

    // A null or blank label calls gone() on the button, so a label shown earlier does not carry
    // over. With a label, the button gets the text and a click handler that runs action only when
    // one was given.
    if (!btnText.isNullOrBlank()) {
        val button = getView(MultiStateView.VIEW_STATE_ERROR)
                ?.findViewById<Button>(R.id.btn_error)
        button?.text = btnText
        button?.visible()
        button?.onClick {
            action?.invoke()
        }
    } else {
        getView(MultiStateView.VIEW_STATE_ERROR)
                ?.findViewById<Button>(R.id.btn_error)
                ?.gone()
    }

}

/**
 * The empty state reuses the tv_error and img_error ids, so a custom empty layout needs those ids
 * for the message and drawable to apply; a null message leaves the layout's own text.
 */
fun MultiStateView.showEmptyState(emptyMessage: String? = null, drawable: Drawable? = null) {
    setViewState(MultiStateView.VIEW_STATE_EMPTY)
    if (emptyMessage != null) {
        getView(MultiStateView.VIEW_STATE_EMPTY)
                ?.findViewById<TextView>(R.id.tv_error)
                ?.text = emptyMessage
    }

    if (drawable != null) {
        getView(MultiStateView.VIEW_STATE_EMPTY)
                ?.findViewById<ImageView>(R.id.img_error)
                ?.setImageDrawable(drawable)
    }
}
