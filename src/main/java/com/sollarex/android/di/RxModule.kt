/*
 * Supplies CompositeDisposable instances for injection.
 */
package com.sollarex.android.di

import io.reactivex.disposables.CompositeDisposable
import org.koin.dsl.module.module

val rxModule = module {
    // factory gives each requester a new CompositeDisposable instead of one shared instance.
    factory { CompositeDisposable() }
}
