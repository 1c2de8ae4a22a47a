/*
 * Holds the result of loading a static page by name as observable LiveData. The state moves from
 * default to loading, then to empty, success or an error set by genericErrorHandler. Each
 * getStaticPage call adds its subscription to the shared CompositeDisposable, and onCleared
 * disposes it so no callback writes after the screen is gone.
 */
package com.sollarex.android.presentation.staticpage

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.sollarex.android.domain.staticpage.StaticPageUseCase
import com.sollarex.android.domain.staticpage.model.StaticPage
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.apihandler.genericErrorHandler
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler
import io.reactivex.disposables.CompositeDisposable

class StaticPageViewModel(private val staticPageUseCase: StaticPageUseCase,
                          private val disposable: CompositeDisposable) : ViewModel() {

    val staticPage = MutableLiveData<Result<List<StaticPage>>>()

    init {
        staticPage.value = Result.default()
    }

    fun getStaticPage(pageName: String) {
        staticPage.value = Result.loading()

        disposable.add(staticPageUseCase.getStaticPage(pageName)
                .compose(singleScheduler())
                .subscribe({
                    when {
                        // An empty list is reported as empty rather than as a success carrying no
                        // pages.
                        it.isEmpty() -> staticPage.value = Result.empty()
                        else -> staticPage.value = Result.success(it)
                    }
                }, {
                    genericErrorHandler(it, staticPage)
                }))
    }

    override fun onCleared() {
        super.onCleared()
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }

}
