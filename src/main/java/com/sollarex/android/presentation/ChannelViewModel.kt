/*
 * Loads the channel list and publishes only its first entry through the channel LiveData, moving
 * from default to loading to success, empty or an error state. Unlike AuthViewModel it uses
 * setValue, which LiveData allows only on the main thread, so getChannel and its callbacks must
 * run there.
 */
package com.sollarex.android.presentation

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.sollarex.android.domain.channel.ChannelUseCase
import com.sollarex.android.domain.channel.model.Channel
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.apihandler.genericErrorHandler
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler

import io.reactivex.disposables.CompositeDisposable

class ChannelViewModel(
    private val channelUseCase: ChannelUseCase,
    private val disposable: CompositeDisposable
) : ViewModel() {

    val channel = MutableLiveData<Result<Channel>>()

    init {
        channel.value = Result.default()
    }

    fun getChannel() {
        channel.value = Result.loading()
        disposable.add(
            channelUseCase.getChannelList()
                .compose(singleScheduler())
                .subscribe({ its ->
                    if (its.isNotEmpty()) {
                        // Extra channels are dropped: a list of three channels yields success with
                        // the first one.
                        channel.setValue(Result.success(its[0]))
                    } else {
                        // An empty list is reported as Result.empty, not as an error.
                        channel.setValue(Result.empty())
                    }
                }, {
                    genericErrorHandler(it, channel)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels an in-flight list request so no callback writes to channel after the ViewModel
        // is cleared.
        if (!disposable.isDisposed) disposable.dispose()
    }

}
