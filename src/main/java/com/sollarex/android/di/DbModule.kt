/*
 * Provides one shared AppDatabase instance, built once from a Koin-resolved dependency.
 */
package com.sollarex.android.di

import com.sollarex.android.data.AppDatabase
import org.koin.dsl.module.module

val dbModule = module {
    single<AppDatabase> { AppDatabase.getAppDatabase(get()) }
}
