/*
 * Koin module that wires the banner feature: the reactive HTTP client feeds BannerApi, the data
 * store wraps it as the repository, the interactor exposes it as a use case, and each view model
 * consumes that.
 */
package com.sollarex.android.di

import android.arch.lifecycle.ViewModel
import com.sollarex.android.data.banner.BannerDataStore
import com.sollarex.android.data.banner.BannerRepository
import com.sollarex.android.data.banner.remote.BannerApi
import com.sollarex.android.data.banner.remote.BannerApiClient
import com.sollarex.android.domain.banner.BannerInteractor
import com.sollarex.android.domain.banner.BannerUseCase
import com.sollarex.android.presentation.main.BannerViewModel
import com.zenbevex.nucleo.data.libs.ApiService
import org.koin.dsl.module.module

val bannerModule = module {

  single {
    // The base URL resolves by the "baseUrl" name; resolution fails without that definition.
    ApiService.createReactiveService(
      BannerApiClient::class.java,
      okHttpClient = get(),
      baseUrl = get("baseUrl")
    )
  }

  single {
    BannerApi(
      apiClient = get()
    )
  }

  single {
    // The cast registers the store under BannerRepository, the type BannerInteractor's get() asks
    // for.
    BannerDataStore(
      api = get(),
      preferenceManager = get()
    ) as BannerRepository
  }

  single {
    BannerInteractor(
      repository = get()
    ) as BannerUseCase
  }

  // Factory creates a new view model per lookup; bind also registers it as ViewModel.
  factory {
    BannerViewModel(
      bannerUseCase = get(),
      disposable = get()
    )
  } bind ViewModel::class
}
