/*
 * Serves news categories and their videos from CategoryUseCase. Categories go through the
 * categories LiveData with default, loading, empty or success states. The first page of videos for
 * a category goes into videosByCategory, while further pages come back in a fresh LiveData per
 * call. All subscriptions share one CompositeDisposable that is disposed when the ViewModel is
 * cleared.
 */
package com.sollarex.android.presentation.news

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.sollarex.android.domain.category.CategoryUseCase
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.domain.category.model.Video
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.apihandler.genericErrorHandler
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler

import io.reactivex.disposables.CompositeDisposable

class CategoryViewModel(
        private val categoryUseCase: CategoryUseCase,
        private val disposable: CompositeDisposable
) : ViewModel() {

    val categories = MutableLiveData<Result<List<Category>>>()
    /**
     * Not set in init, so it stays null until getVideosByCategory first runs.
     */
    val videosByCategory = MutableLiveData<Result<HashMap<Category, List<Video>>>>()

    init {
        categories.value = Result.default()
    }

    fun getCategories() {
        categories.value = Result.loading()
        val disposables = categoryUseCase.getCategories()
                .compose(singleScheduler())
                .subscribe({
                    categories.value = if (it.isEmpty()) Result.empty() else Result.success(it)
                }, {
                    genericErrorHandler(it, categories)
                })
        disposable.add(disposables)
    }

    fun getVideosByCategory(category: Category, startLimit: Int, endLimit: Int) {
        // Resets to default rather than loading, and an empty list still ends as success, unlike
        // the other methods here.
        videosByCategory.value = Result.default()
        val disposables = categoryUseCase.getVideoByCategory(category.id, startLimit, endLimit)
                .compose(singleScheduler())
                .subscribe({
                    mappingVideo(category, it)
                }, {
                    genericErrorHandler(it, videosByCategory)
                })
        disposable.add(disposables)
    }

    /**
     * Each call makes and returns its own LiveData, so pages don't overwrite each other; the
     * caller must observe the returned instance, and the limits pass to the use case unchanged
     * along with category.id.
     */
    fun getVideosByCategoryLoadMore(category: Category, startLimit: Int, endLimit: Int): MutableLiveData<Result<List<Video>>> {
        val videos = MutableLiveData<Result<List<Video>>>().apply {
            value = Result.loading()
        }
        val disposables = categoryUseCase.getVideoByCategory(category.id, startLimit, endLimit)
                .compose(singleScheduler())
                .subscribe({
                    if (it.isEmpty()) videos.value = Result.empty()
                    else videos.value = Result.success(it)
                }, {
                    genericErrorHandler(it, videos)
                })
        disposable.add(disposables)
        return videos
    }

    private fun mappingVideo(category: Category, list: List<Video>) {
        // Replaces the whole value with a one-entry map, so only the latest category's videos are
        // kept: calling for category A then B leaves only B.
        videosByCategory.value = Result.success(hashMapOf(category to list))
    }

    override fun onCleared() {
        super.onCleared()
        if (!disposable.isDisposed) disposable.dispose()
    }

}
