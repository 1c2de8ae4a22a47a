package com.sollarex.android.util

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.sollarex.android.R
import com.kennyc.view.MultiStateView
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleo.utils.extensions.visible

// MultiStateView view state values
private const val DEFAULT = 0
/**
 * Each value must match the state number MultiStateView uses, or layouts attach to the wrong
 * state.
 */
private const val ERROR = 1
private const val EMPTY = 2
private const val LOADING = 3

/**
 *  Force set content layout
 */
fun MultiStateView.setContentLayout(@LayoutRes layout: Int, layoutInflater: LayoutInflater) {
    // With no parent given, the inflated root's layout_* attributes are dropped and addView
    // applies default params.
    addView(layoutInflater.inflate(layout, null, false))
}

/**
 *  Set default layout of ViewState: ERROR
 *
 *  @param layout: custom layout res ID, default is [R.layout.default_error_layout]
 */
fun MultiStateView.setErrorLayout(@LayoutRes layout: Int) {
    // Any non-positive id, such as 0, falls back to the default layout.
    setViewForState(if (layout > 0) layout else R.layout.default_error_layout, ERROR)
}

/**
 *  Set default layout of ViewState: LOADING
 *
 *  @param layout: custom layout res ID, default is [R.layout.default_loading_layout]
 */
fun MultiStateView.setLoadingLayout(@LayoutRes layout: Int) {
    setViewForState(if (layout > 0) layout else R.layout.default_loading_layout, LOADING)
}

/**
 *  Set default layout of ViewState: EMPTY
 *
 *  @param layout: custom layout res ID, default is [R.layout.default_error_layout]
 */
fun MultiStateView.setEmptyLayout(@LayoutRes layout: Int) {
    // By default the empty state reuses the error layout, which is where the EMPTY lookups below
    // find tv_message, tv_title and img_error.
    setViewForState(if (layout > 0) layout else R.layout.default_error_layout, EMPTY)
}

/**
 *  Show VIEW_STATE_LOADING with default or custom layout
 */
fun MultiStateView.showLoadingStateSOLLAREX() {
    viewState = LOADING
}

/**
 *  Show VIEW_STATE_DEFAULT
 */
fun MultiStateView.showDefaultStateSOLLAREX() {
    viewState = DEFAULT
}

/**
 *  Show VIEW_STATE_ERROR with custom error message and action
 *
 *  @param errorMessage: custom error message that you want to show instead of default message
 *  @param errorButton: custom button view error
 */
fun MultiStateView.showErrorStateSOLLAREX(
    errorMessage: String? = null,
    title: String? = null,
    drawable: Drawable? = null,
    errorButton: Pair<String, () -> Unit>? = null
) {
    // A null argument leaves that view's current text or image as an earlier call left it.
    viewState = ERROR
    errorMessage?.run {
        // Every lookup is null-safe, so a custom layout lacking an id is skipped.
        getView(ERROR)?.findViewById<TextView>(R.id.tv_message)?.text = this
    }
    title?.run {
        getView(ERROR)?.findViewById<TextView>(R.id.tv_title)?.text = this
    }
    drawable?.run {
        getView(ERROR)?.findViewById<ImageView>(R.id.img_error)?.setImageDrawable(this)
    }
    // The button is only made visible here; without a pair, it keeps its earlier visibility.
    errorButton?.let { (content, action) ->
        getView(ERROR)?.findViewById<Button>(R.id.btn_error)?.apply {
            text = content
            visible()
        }?.onClick { action.invoke() }
    }
}

/**
 *  Show VIEW_STATE_ERROR with custom error message and action
 *
 *  @param action: custom action view
 *
 */
fun MultiStateView.showErrorStateSOLLAREX(
    action: (view: View) -> Unit
) {
    viewState = ERROR
    // If no view exists for ERROR, the action is not called.
    getView(ERROR)?.let {
        action.invoke(it)
    }
}

/**
 * Set empty view ([viewState=EMPTY])
 *
 * @param emptyMessage: custom empty message
 * @param drawable: custom drawable empty
 */
fun MultiStateView.showEmptyStateSOLLAREX(
    emptyMessage: String? = null,
    drawable: Drawable? = null,
    title: String? = null
) {
    viewState = EMPTY
    emptyMessage?.run {
        getView(EMPTY)?.findViewById<TextView>(R.id.tv_message)?.text = this
    }
    title?.run {
        getView(EMPTY)?.findViewById<TextView>(R.id.tv_title)?.text = this
    }
    drawable?.run {
        getView(EMPTY)?.findViewById<ImageView>(R.id.img_error)?.setImageDrawable(this)
    }
}

/**
 *  Show VIEW_STATE_EMPTY with custom action
 *
 *  @param action: custom action view
 *
 */
fun MultiStateView.showEmptyStateSOLLAREX(
    action: (view: View) -> Unit
) {
    viewState = EMPTY
    getView(EMPTY)?.let {
        action.invoke(it)
    }
}
