/*
 * Fetches home banners and headlines from BannerUseCase as two independent streams, each with its
 * own LiveData. Each value starts at default, goes to loading on request, then becomes empty,
 * success or the error handler's result. Both methods share one CompositeDisposable, so clearing
 * the ViewModel cancels any request still running.
 */
package com.sollarex.android.presentation.main

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.sollarex.android.domain.banner.BannerUseCase
import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.domain.banner.model.Headline
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.apihandler.genericErrorHandler
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler

import io.reactivex.disposables.CompositeDisposable

class BannerViewModel(
        private val bannerUseCase: BannerUseCase,
        private val disposable: CompositeDisposable
) : ViewModel() {

    val getBannerHome = MutableLiveData<Result<List<Banner>>>()
    val getHeadline = MutableLiveData<Result<List<Headline>>>()

    init {
        getBannerHome.value = Result.default()
        getHeadline.value = Result.default()
    }

    fun getBannerHome() {
        getBannerHome.value = Result.loading()
        val disposables = bannerUseCase.getBannerHome()
                .compose(singleScheduler())
                .subscribe({
                    // An empty list becomes Result.empty rather than a success with no items, so
                    // observers can show an empty state; a list with even one banner is a success.
                    if (it.isEmpty()) getBannerHome.value = Result.empty()
                    else getBannerHome.value = Result.success(it)
                }, {
                    genericErrorHandler(it, getBannerHome)
                })
        this.disposable.add(disposables)
    }

    fun getHeadline() {
        getHeadline.value = Result.loading()
        val disposables = bannerUseCase.getHeadline()
                .compose(singleScheduler())
                .subscribe({
                    if (it.isNotEmpty()) getHeadline.value = Result.success(it)
                    else getHeadline.value = Result.empty()
                }, {
                    genericErrorHandler(it, getHeadline)
                })
        this.disposable.add(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Once disposed, the composite disposes anything added to it at once, so calls made after
        // clearing never deliver a result.
        if(!disposable.isDisposed) disposable.dispose()
    }

}
