/*
 * Exposes an access-token request as LiveData. The screen observes getAccessToken, calls the
 * method with app credentials, and sees loading, then either success or whatever
 * genericErrorHandler writes for a failure. The subscription lives in the injected
 * CompositeDisposable until onCleared.
 */
package com.sollarex.android.presentation

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.sollarex.android.domain.auth.AuthUseCase
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.apihandler.genericErrorHandler
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler

import io.reactivex.disposables.CompositeDisposable

class AuthViewModel(
    private val authUseCase: AuthUseCase,
    private val disposable: CompositeDisposable
) : ViewModel() {

    /**
     * Success carries no payload, so observers learn only the state. Values are set with
     * postValue, so observers receive them later on the main thread rather than at once.
     */
    val getAccessToken = MutableLiveData<Result<Unit>>()

    init {
        getAccessToken.postValue(Result.default())
    }

    fun getAccessToken(appId: String, appSecret: String) {
        getAccessToken.postValue(Result.loading())
        disposable.add(
            authUseCase.getAccessToken(appId, appSecret)
                .compose(singleScheduler())
                .subscribe({
                    getAccessToken.postValue(Result.success(Unit))
                },{
                    genericErrorHandler(it, getAccessToken)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels a pending token request. A CompositeDisposable disposed this way also
        // disposes anything added to it later.
        if (!disposable.isDisposed) disposable.dispose()
    }

}
