/*
 * Wires the stream feature for Koin: the client, API wrapper, repository and use case are shared
 * singletons, while the view model is rebuilt on each lookup.
 */
package com.sollarex.android.di

import android.arch.lifecycle.ViewModel
import com.sollarex.android.data.stream.StreamDataStore
import com.sollarex.android.data.stream.StreamRepository
import com.sollarex.android.data.stream.remote.StreamApi
import com.sollarex.android.data.stream.remote.StreamApiClient
import com.sollarex.android.domain.stream.StreamInteractor
import com.sollarex.android.domain.stream.StreamUseCase
import com.sollarex.android.presentation.StreamViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.dsl.module.module

val streamModule = module {
    single { ApiService.createReactiveService(StreamApiClient::class.java, get(), get(name = "baseUrl")) }
    single { StreamApi(get()) }
    // The cast makes Koin register this under StreamRepository, so consumers resolve it by that
    // interface.
    single { StreamDataStore(get(), get()) as StreamRepository }
    single { StreamInteractor(get()) as StreamUseCase }
    // bind also makes this factory resolvable as ViewModel.
    factory { StreamViewModel(get(), get()) } bind ViewModel::class
}
