/*
 * Loads a stream for a given id and content type through the use case and publishes each stage as
 * a Result in one LiveData: default at creation, loading when a request starts, then success or
 * the handled error. Each subscription goes into the injected CompositeDisposable, which is
 * disposed when the ViewModel is cleared.
 */
package com.sollarex.android.presentation

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.sollarex.android.domain.stream.StreamUseCase
import com.sollarex.android.domain.stream.model.Stream
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.apihandler.genericErrorHandler
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler

import io.reactivex.disposables.CompositeDisposable

class StreamViewModel(private val streamUseCase: StreamUseCase, private val disposable: CompositeDisposable) : ViewModel() {

    val getStreamUrl = MutableLiveData<Result<Stream>>()

    init {
        getStreamUrl.value = Result.default()
    }

    fun getStreamUrl(id: String, contentType: String) {
        // Observers see the loading state before the request is subscribed.
        getStreamUrl.value = Result.loading()
        val disposableStream = streamUseCase.getStreamUrl(id, contentType)
                .compose(singleScheduler())
                .subscribe({ stream ->
                    getStreamUrl.value = Result.success(stream)
                }, {
                   genericErrorHandler(it, getStreamUrl)
                })

        disposable.add(disposableStream)

    }


    override fun onCleared() {
        super.onCleared()
        if(!disposable.isDisposed) disposable.dispose()
    }

}
