package com.zenbevex.nucleosnucleo.presentation

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

/**
 * Sets the layout from getLayoutResource, then runs the init steps in order: intent, libraries,
 * views, actions, process.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutResource(): Int

    abstract fun initIntent()

    abstract fun initLib()

    abstract fun initUI()

    abstract fun initAction()

    abstract fun initProcess()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResource())
        initIntent()
        initLib()
        initUI()
        initAction()
        initProcess()
    }

    /**
     * The up button only shows; subclasses handle android.R.id.home themselves.
     */
    fun setupToolbar(toolbar: Toolbar, title: String?, showBackButton: Boolean) {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(showBackButton)
            setDisplayShowHomeEnabled(showBackButton)
        }
    }

    fun finishActivity() {
        finish()
    }
}
