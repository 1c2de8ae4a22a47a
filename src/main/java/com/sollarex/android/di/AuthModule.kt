/*
 * Wires authentication through Koin: a reactive API client is built from an injected dependency
 * and the value named "baseUrl", AuthApi wraps it, the repository and use case stack on top, and
 * each view-model request gets a new AuthViewModel.
 */
package com.sollarex.android.di

import android.arch.lifecycle.ViewModel
import com.sollarex.android.data.auth.AuthDataStore
import com.sollarex.android.data.auth.AuthRepository
import com.sollarex.android.data.auth.remote.AuthApi
import com.sollarex.android.data.auth.remote.AuthApiClient
import com.sollarex.android.domain.auth.AuthInteractor
import com.sollarex.android.domain.auth.AuthUseCase
import com.sollarex.android.presentation.AuthViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.dsl.module.module

val authModule = module {

    single { ApiService.createReactiveService(AuthApiClient::class.java, get(), get("baseUrl")) }

    single { AuthApi(get()) }

    single<AuthRepository> { AuthDataStore(get(), get()) }

    single<AuthUseCase> { AuthInteractor(get()) }

    // factory creates a new instance per lookup, and bind also makes it resolvable as ViewModel.
    factory { AuthViewModel(get(), get()) } bind ViewModel::class
}
