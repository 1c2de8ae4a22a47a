/*
 * Koin module for the language feature, wiring the API client into LanguageApi, the repository,
 * the use case and the view model in that order.
 */
package com.sollarex.android.di.featuremodules

import android.arch.lifecycle.ViewModel
import com.sollarex.android.data.language.LanguageDataStore
import com.sollarex.android.data.language.LanguageRepository
import com.sollarex.android.data.language.remote.LanguageApi
import com.sollarex.android.data.language.remote.LanguageApiClient
import com.sollarex.android.domain.language.LanguageInteractor
import com.sollarex.android.domain.language.LanguageUseCase
import com.sollarex.android.presentation.language.LanguageViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.dsl.module.module

val languageModule = module{
    // The base URL comes from the definition named "baseUrl".
    single<LanguageApiClient> {ApiService.createReactiveService(LanguageApiClient::class.java, get(), get("baseUrl"))}
    single<LanguageApi> { LanguageApi(get()) }
    single<LanguageRepository> { LanguageDataStore(get(), get()) }
    single<LanguageUseCase> { LanguageInteractor(get()) }
    // A factory creates a new view model on each injection, and bind also registers it under
    // ViewModel.
    factory<LanguageViewModel> { LanguageViewModel(get(), get()) } bind ViewModel::class
}
