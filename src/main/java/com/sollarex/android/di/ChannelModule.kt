/*
 * Wires the channel feature into Koin as a chain: the reactive API client feeds ChannelApi, which
 * feeds the repository, then the use case, then the view model. Singles are built once and shared;
 * the view model is rebuilt on each lookup.
 */
package com.sollarex.android.di

import android.arch.lifecycle.ViewModel
import com.sollarex.android.data.channel.ChannelRepository
import com.sollarex.android.data.channel.ChannelDataStore
import com.sollarex.android.data.channel.remote.ChannelApi
import com.sollarex.android.data.channel.remote.ChannelApiClient
import com.sollarex.android.domain.channel.ChannelInteractor
import com.sollarex.android.domain.channel.ChannelUseCase
import com.sollarex.android.presentation.ChannelViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import okhttp3.OkHttpClient
import org.koin.dsl.module.module

val channelModule = module {
    // Needs an OkHttpClient and a String named "baseUrl" registered in the Koin graph.
    single<ChannelApiClient> { ApiService.createReactiveService(ChannelApiClient::class.java, get<OkHttpClient>(), get<String>("baseUrl")) }
    single<ChannelApi> { ChannelApi(get()) }
    single<ChannelRepository> { ChannelDataStore(get(), get()) }
    single<ChannelUseCase> { ChannelInteractor(get()) }
    // Factory gives each lookup a new instance; bind also exposes it as ViewModel.
    factory<ChannelViewModel> { ChannelViewModel(get(), get()) } bind ViewModel::class
}
