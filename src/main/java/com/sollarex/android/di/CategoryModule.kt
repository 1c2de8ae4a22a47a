/*
 * Koin module for the category feature: it builds a reactive API client from an injected
 * dependency and the "baseUrl" value, wraps it in CategoryApi, and binds a repository and use case
 * as singletons.
 */
package com.sollarex.android.di

import com.sollarex.android.data.category.CategoryDataStore
import com.sollarex.android.data.category.CategoryRepository
import com.sollarex.android.data.category.remote.CategoryApi
import com.sollarex.android.data.category.remote.CategoryApiClient
import com.sollarex.android.domain.category.CategoryInteractor
import com.sollarex.android.domain.category.CategoryUseCase
import com.sollarex.android.presentation.news.CategoryViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.android.viewmodel.ext.koin.viewModel
import org.koin.dsl.module.module

val categoryModule = module {
    single { ApiService.createReactiveService(CategoryApiClient::class.java, get(), get("baseUrl")) }

    single { CategoryApi(get()) }

    // The cast registers this singleton under CategoryRepository, so requests for that type
    // resolve here.
    single { CategoryDataStore(get(), get()) as CategoryRepository }

    single { CategoryInteractor(get()) as CategoryUseCase }

    // Unlike the singles above, each CategoryViewModel instance follows its Android ViewModel
    // lifecycle.
    viewModel { CategoryViewModel(get(), get()) }
}
