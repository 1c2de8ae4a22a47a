/*
 * Base activity that shows one of four layouts (content, loading, empty or error) inside the
 * MultiStateView found by id msv_root, and lets subclasses switch between them. getLayoutResource
 * always gives the base class the shared multistate layout, and subclasses supply the four layout
 * ids through abstract properties. initUI registers each layout on that view, so it must run after
 * the content view is set and before any show call. Every helper repeats the findViewById lookup
 * instead of keeping a reference to the view.
 */
package com.zenbevex.nucleo.presentation

import android.graphics.drawable.Drawable
import android.support.annotation.CallSuper
import com.kennyc.view.MultiStateView
import com.zenbevex.nucleo.R
import com.zenbevex.nucleo.utils.extensions.setContentLayout
import com.zenbevex.nucleo.utils.extensions.setEmptyLayout
import com.zenbevex.nucleo.utils.extensions.setErrorLayout
import com.zenbevex.nucleo.utils.extensions.setLoadingLayout
import com.zenbevex.nucleo.utils.extensions.showDefaultState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.BaseActivity

abstract class MultiStateActivity: BaseActivity() {

    private val layoutResource: Int = R.layout.multistate_layout

    /**
     * A value of 0 or below makes the extensions fall back to a bundled default layout for
     * loading, error and empty; contentLayout has no such fallback.
     */
    abstract val loadingLayout: Int
    abstract val errorLayout: Int
    abstract val emptyLayout: Int
    abstract val contentLayout: Int

    @CallSuper
    override fun initUI() {
        setContentLayout(contentLayout)
        setLoadingLayout(loadingLayout)
        setEmptyLayout(emptyLayout)
        setErrorLayout(errorLayout)
    }

    override fun getLayoutResource(): Int {
        return layoutResource
    }

    private fun setContentLayout(layout: Int) = findViewById<MultiStateView>(R.id.msv_root).setContentLayout(layout, layoutInflater)


    private fun setErrorLayout(layout: Int) = findViewById<MultiStateView>(R.id.msv_root).setErrorLayout(layout)


    private fun setLoadingLayout(layout: Int) = findViewById<MultiStateView>(R.id.msv_root).setLoadingLayout(layout)


    private fun setEmptyLayout(layout: Int) = findViewById<MultiStateView>(R.id.msv_root).setEmptyLayout(layout)


    protected fun showLoadingState() = findViewById<MultiStateView>(R.id.msv_root).showLoadingState()

    protected fun showDefaultState() = findViewById<MultiStateView>(R.id.msv_root).showDefaultState()

    /**
     * Only the message and drawable are forwarded, so btnText stays null and the error button is
     * hidden on every call.
     */
    protected fun showErrorState(errorMessage: String? = null,
                                 drawable: Drawable? = null) = findViewById<MultiStateView>(R.id.msv_root).showErrorState(errorMessage, drawable)

    protected fun showEmptyState(emptyMessage: String? = null,
                                 drawable: Drawable? = null) = findViewById<MultiStateView>(R.id.msv_root).showEmptyState(emptyMessage, drawable)

}
