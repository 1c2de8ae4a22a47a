package com.zenbevex.nucleo.utils

import android.content.Context

/**
 * Gives the application context to code that has none; BaseApplication sets it in onCreate.
 */
object ContextProvider {

    private lateinit var context: Context

    fun initialize(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun get(): Context = context
}
