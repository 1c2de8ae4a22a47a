/*
 * Sets up the application process: on creation it installs a global RxJava error handler, returns
 * the Koin module definitions for BaseApplication, and plants a debug Timber tree in initApp.
 * Before anything else runs, attachBaseContext wraps the base context in the fixed Indonesian
 * locale and then installs MultiDex.
 */
package com.sollarex.android.base

import android.content.Context
import android.support.multidex.MultiDex
import com.sollarex.android.di.apiModule
import com.sollarex.android.di.authModule
import com.sollarex.android.di.bannerModule
import com.sollarex.android.di.categoryModule
import com.sollarex.android.di.channelModule
import com.sollarex.android.di.dbModule
import com.sollarex.android.di.humanityVideoModule
import com.sollarex.android.di.preferenceModule
import com.sollarex.android.di.rxModule
import com.sollarex.android.di.staticPageModule
import com.sollarex.android.di.streamModule
import com.sollarex.android.di.utilityModule
import com.sollarex.android.di.featuremodules.languageModule
import com.sollarex.android.util.enums.LanguageType
import com.sollarex.android.util.helper.LocaleHelper
import com.zenbevex.nucleo.presentation.BaseApplication
import io.reactivex.plugins.RxJavaPlugins
import org.koin.dsl.context.ModuleDefinition
import timber.log.Timber

class ActHumanityApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Swallow undeliverable Rx errors instead of crashing
        RxJavaPlugins.setErrorHandler {  }
    }

    /**
     * Each entry is a function that produces a ModuleDefinition, so a new feature module has to be
     * appended to this list.
     */
    override fun getDefinedModules(): List<() -> ModuleDefinition> =
        listOf(
            apiModule, dbModule,
            preferenceModule, rxModule,
            utilityModule, authModule,
            bannerModule, categoryModule,
            streamModule, staticPageModule,
            humanityVideoModule, channelModule,
            languageModule
        )

    override fun initApp() {
        Timber.plant(Timber.DebugTree())
    }

    override fun attachBaseContext(base: Context) {
        // The context is wrapped before it is attached, so resource lookups through the
        // application context use the Indonesian configuration.
        super.attachBaseContext(
            LocaleHelper.onAttach(
                base,
                LanguageType.INDONESIA_ANDROID.code
            )
        )
        // MultiDex.install comes after super.attachBaseContext because it needs the attached
        // context, and it has to run before any class from a secondary dex file is loaded.
        MultiDex.install(this)
    }
}
