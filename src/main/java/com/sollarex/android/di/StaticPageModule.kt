/*
 * Registers the static page feature's Koin bindings, chaining the remote client, API wrapper,
 * repository, use case and view model, each built from dependencies resolved by type.
 */
package com.sollarex.android.di

import com.sollarex.android.data.staticpage.StaticPageDataStore
import com.sollarex.android.data.staticpage.StaticPageRepository
import com.sollarex.android.data.staticpage.remote.StaticPageApi
import com.sollarex.android.data.staticpage.remote.StaticPageApiClient
import com.sollarex.android.domain.staticpage.StaticPageInteractor
import com.sollarex.android.domain.staticpage.StaticPageUseCase
import com.sollarex.android.presentation.staticpage.StaticPageViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.android.viewmodel.ext.koin.viewModel
import org.koin.dsl.module.module

val staticPageModule = module {
    // The last argument is looked up by the name baseUrl, so a definition with that name must be
    // loaded elsewhere or creating this singleton fails.
    single { ApiService.createReactiveService(StaticPageApiClient::class.java, get(), get("baseUrl")) }
    single { StaticPageApi(get()) }
    single<StaticPageRepository> { StaticPageDataStore(get(), get()) }
    single<StaticPageUseCase> { StaticPageInteractor(get()) }
    // Unlike the singletons above, this is created through Koin's view model support rather than
    // shared application-wide.
    viewModel { StaticPageViewModel(get(), get()) }
}
