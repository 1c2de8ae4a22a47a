/*
 * Loads the language from LanguageUseCase and publishes its state through the language LiveData.
 * The value starts at default, moves to loading when getLanguage runs, then becomes success or
 * whatever genericErrorHandler writes. Subscriptions go into the injected CompositeDisposable,
 * which is disposed when the ViewModel is cleared.
 */
package com.sollarex.android.presentation.language

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.sollarex.android.domain.language.LanguageUseCase
import com.sollarex.android.domain.language.model.Language
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.apihandler.genericErrorHandler
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler

import io.reactivex.disposables.CompositeDisposable

class LanguageViewModel(
        private val languageUseCase: LanguageUseCase,
        private val disposable: CompositeDisposable
) : ViewModel() {

    /**
     * Holds one Result at a time, so each call to getLanguage overwrites the previous outcome.
     */
    val language = MutableLiveData<Result<Language>>()

    init {
        language.value = Result.default()
    }

    fun getLanguage() {
        language.value = Result.loading()
        val disposables = languageUseCase.getLanguages()
                .compose(singleScheduler())
                .subscribe({
                    language.value = Result.success(it)
                }, {
                    genericErrorHandler(it, language)
                })
        disposable.add(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        if (!disposable.isDisposed) disposable.dispose()
    }

}
