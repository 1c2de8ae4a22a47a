/*
 * Fragment version of the multistate base class. onCreateView always inflates the shared
 * multistate layout, and the subclass's getLayoutResource becomes the content placed inside it.
 * initUI inflates that content into the msv_content frame and registers the loading, empty and
 * error layouts on msv_root. Every helper reaches the views through view!!, so it may only be
 * called while the fragment has a view. Before onCreateView returns, or after the view is
 * destroyed, it throws.
 */
package com.zenbevex.nucleo.presentation

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.CallSuper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kennyc.view.MultiStateView
import com.zenbevex.nucleo.R
import com.zenbevex.nucleo.utils.extensions.setEmptyLayout
import com.zenbevex.nucleo.utils.extensions.setErrorLayout
import com.zenbevex.nucleo.utils.extensions.setLoadingLayout
import com.zenbevex.nucleo.utils.extensions.showDefaultState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.BaseFragment

abstract class MultiStateFragment: BaseFragment() {

    abstract val loadingLayout: Int
    abstract val errorLayout: Int
    abstract val emptyLayout: Int

    /**
     * attachToRoot is false because the fragment framework attaches the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.multistate_layout, container, false)
    }

    @CallSuper
    override fun initUI() {
        setContentLayout(getLayoutResource())
        setLoadingLayout(view!!, loadingLayout)
        setEmptyLayout(view!!, emptyLayout)
        setErrorLayout(view!!, errorLayout)
    }

    /**
     * The content is inflated with no parent, so its root layout params are not resolved against a
     * parent, and is then added as a child of msv_content; calling this twice adds a second copy.
     */
    private fun setContentLayout(layout: Int) {
        val v = layoutInflater.inflate(layout, null)
        view!!.findViewById<FrameLayout>(R.id.msv_content).addView(v)
    }

    private fun setErrorLayout(view: View, layout: Int) {
        this.view!!.findViewById<MultiStateView>(R.id.msv_root).setErrorLayout(layout)
    }

    private fun setLoadingLayout(view: View, layout: Int) {
        this.view!!.findViewById<MultiStateView>(R.id.msv_root).setLoadingLayout(layout)
    }

    private fun setEmptyLayout(view: View, layout: Int) {
        this.view!!.findViewById<MultiStateView>(R.id.msv_root).setEmptyLayout(layout)
    }

    protected open fun showLoadingState() {
        view!!.findViewById<MultiStateView>(R.id.msv_root).showLoadingState()
    }

    protected open fun showDefaultState() {
        view!!.findViewById<MultiStateView>(R.id.msv_root).showDefaultState()
    }

    /**
     * Unlike the activity version, this also takes a button label and a click action and passes
     * them to the extension; it is open, so subclasses may override it.
     */
    protected open fun showErrorState(errorMessage: String? = null,
                                      drawable: Drawable? = null,
                                      btnText: String? = null,
                                      action: (() -> Unit)? = null) {
        view!!.findViewById<MultiStateView>(R.id.msv_root).showErrorState(errorMessage, drawable, btnText, action)
    }

    protected open fun showEmptyState(emptyMessage: String? = null, drawable: Drawable? = null) {
        view!!.findViewById<MultiStateView>(R.id.msv_root).showEmptyState(emptyMessage, drawable)
    }

}
