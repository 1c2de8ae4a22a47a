package com.zenbevex.nucleo.presentation

import android.app.Application
import com.zenbevex.nucleo.utils.ContextProvider
import org.koin.android.ext.android.startKoin
import org.koin.dsl.context.ModuleDefinition

/**
 * Starts Koin with the subclass's modules once the application context exists, then lets the
 * subclass set itself up in initApp.
 */
abstract class BaseApplication : Application() {

    abstract fun getDefinedModules(): List<() -> ModuleDefinition>

    abstract fun initApp()

    override fun onCreate() {
        super.onCreate()
        ContextProvider.initialize(this)
        startKoin(this, getDefinedModules())
        initApp()
    }
}
