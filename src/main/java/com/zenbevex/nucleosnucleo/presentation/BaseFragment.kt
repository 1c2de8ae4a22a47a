/*
 * Splits setup between inflation in onCreateView and the ordered init steps in onViewCreated.
 * Every init step can therefore find the inflated views.
 */
package com.zenbevex.nucleosnucleo.presentation

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates getLayoutResource and runs the init steps once the view exists, in the same order as
 * BaseActivity.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutResource(): Int

    abstract fun initIntent()

    abstract fun initLib()

    abstract fun initUI()

    abstract fun initAction()

    abstract fun initProcess()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutResource(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so a fragment whose view is rebuilt, for example on
        // return from the back stack, repeats all five steps.
        initIntent()
        initLib()
        initUI()
        initAction()
        initProcess()
    }
}
