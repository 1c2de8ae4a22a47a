/*
 * Wires the humanity video chain with Koin: a reactive API client feeds HumanityVideoApi, which
 * feeds the repository, the use case and then the view model. Each get() is resolved by type from
 * beans registered here or in other loaded modules.
 */
package com.sollarex.android.di

import com.sollarex.android.data.humanityvideo.HumanityVideoDataStore
import com.sollarex.android.data.humanityvideo.HumanityVideoRepository
import com.sollarex.android.data.humanityvideo.remote.HumanityVideoApi
import com.sollarex.android.data.humanityvideo.remote.HumanityVideoApiClient
import com.sollarex.android.domain.humanityvideo.HumanityVideoInteractor
import com.sollarex.android.domain.humanityvideo.HumanityVideoUseCase
import com.sollarex.android.presentation.HumanityVideoViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.android.viewmodel.ext.koin.viewModel
import org.koin.dsl.module.module

val humanityVideoModule = module {
    // The client is built once from the HumanityVideoApiClient interface, an injected dependency
    // and the string bean named "baseUrl", which must be registered elsewhere.
    bean { ApiService.createReactiveService(HumanityVideoApiClient::class.java, get(), get("baseUrl")) }
    bean { HumanityVideoApi(get()) }
    // The cast registers the store under HumanityVideoRepository, so get() calls asking for the
    // repository type resolve to it.
    bean { HumanityVideoDataStore(get(), get()) as HumanityVideoRepository }
    bean { HumanityVideoInteractor(get()) as HumanityVideoUseCase }
    viewModel { HumanityVideoViewModel(get(), get()) }
}
