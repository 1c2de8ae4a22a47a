/*
 * Provides one shared Gson and one shared EventBus instance to the Koin graph.
 */
package com.sollarex.android.di

import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.koin.dsl.module.module

val utilityModule = module {
    single { Gson() }
    single { EventBus() }
}
