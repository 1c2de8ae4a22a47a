/*
 * Fetches video lists and single videos from HumanityVideoUseCase and reports each request as a
 * Result in LiveData. Four fields hold shared state written by getHumanityVideo, getVideoPopular,
 * getVideoDetail and getVideoDetailBySlug, so a repeat call replaces the earlier state in the same
 * field. getHumanityVideos and searchVideos instead build a new LiveData for each call and return
 * it. Every subscription goes into one CompositeDisposable that onCleared disposes.
 */
package com.sollarex.android.presentation

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.domain.humanityvideo.HumanityVideoUseCase
import com.sollarex.android.domain.humanityvideo.model.request.SearchVideoHumanityRequest
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.apihandler.genericErrorHandler
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler

import io.reactivex.disposables.CompositeDisposable

class HumanityVideoViewModel(
    private val humanityVideoUseCase: HumanityVideoUseCase,
    private val disposable: CompositeDisposable
) : ViewModel() {

    val getHumanityVideo = MutableLiveData<Result<List<Video>>>()
    val videoPopular = MutableLiveData<Result<List<Video>>>()
    val videoDetail = MutableLiveData<Result<Video>>()
    val videoDetailBySlug = MutableLiveData<Result<Video>>()

    /**
     * Each field starts in the default state, so observers get a value before any request is made.
     */
    init {
        getHumanityVideo.value = Result.default()
        videoPopular.value = Result.default()
        videoDetail.value = Result.default()
        videoDetailBySlug.value = Result.default()
    }

    /**
     * start and end are passed unchanged to the use case. An empty list becomes Result.empty, and
     * a non-empty one becomes Result.success with the full list.
     */
    fun getHumanityVideo(start: Int, end: Int) {
        getHumanityVideo.value = Result.loading()
        disposable.add(
            humanityVideoUseCase.getHumanityVideo(start, end)
                .compose(singleScheduler())
                .subscribe({ its ->
                    if (its.isEmpty()) {
                        getHumanityVideo.value = Result.empty()
                    } else {
                        getHumanityVideo.value = Result.success(its)
                    }
                }, {
                    genericErrorHandler(it, getHumanityVideo)
                })
        )
    }

    /**
     * Makes the same request as getHumanityVideo, but each call owns its LiveData. Two pages
     * requested together, such as 0..10 and 10..20, land in separate objects instead of
     * overwriting one field. The caller must observe the returned object, which is already set to
     * loading on return.
     */
    fun getHumanityVideos(start: Int, end: Int): MutableLiveData<Result<List<Video>>> {
        val data = MutableLiveData<Result<List<Video>>>()
        data.value = Result.loading()
        disposable.add(
            humanityVideoUseCase.getHumanityVideo(start, end)
                .compose(singleScheduler())
                .subscribe({ its ->
                    if (its.isEmpty()) {
                        data.value = Result.empty()
                    } else {
                        data.value = Result.success(its)
                    }
                }, {
                    genericErrorHandler(it, data)
                })
        )
        return data
    }

    /**
     * Search results follow the same rules: a fresh LiveData for each call, with an empty list
     * mapped to Result.empty.
     */
    fun searchVideos(param: SearchVideoHumanityRequest): MutableLiveData<Result<List<Video>>> {
        val data = MutableLiveData<Result<List<Video>>>()
        data.value = Result.loading()
        disposable.add(
            humanityVideoUseCase.search(param)
                .compose(singleScheduler())
                .subscribe({ its ->
                    if (its.isEmpty()) {
                        data.value = Result.empty()
                    } else {
                        data.value = Result.success(its)
                    }
                }, {
                    genericErrorHandler(it, data)
                })
        )
        return data
    }

    /**
     * Differs from getHumanityVideo only by the extra argument "1" passed to the use case and by
     * writing to videoPopular.
     */
    fun getVideoPopular(start: Int, end: Int) {
        videoPopular.value = Result.loading()
        disposable.add(
            humanityVideoUseCase.getHumanityVideo(start, end, "1")
                .compose(singleScheduler())
                .subscribe({ its ->
                    if (its.isEmpty()) {
                        videoPopular.value = Result.empty()
                    } else {
                        videoPopular.value = Result.success(its)
                    }
                }, {
                    genericErrorHandler(it, videoPopular)
                })
        )
    }

    /**
     * Detail results have no empty check: whatever the use case emits is published as success.
     */
    fun getVideoDetail(id: String) {
        videoDetail.value = Result.loading()
        disposable.add(
            humanityVideoUseCase.getDetailVideo(id)
                .compose(singleScheduler())
                .subscribe({ its ->
                    videoDetail.value = Result.success(its)
                }, {
                    genericErrorHandler(it, videoDetail)
                })
        )
    }

    /**
     * Looks the video up by slug instead of id and reports into its own field, so id and slug
     * lookups never overwrite each other.
     */
    fun getVideoDetailBySlug(slug: String) {
        videoDetailBySlug.value = Result.loading()
        disposable.add(
            humanityVideoUseCase.getDetailVideoBySlug(slug)
                .compose(singleScheduler())
                .subscribe({ its ->
                    videoDetailBySlug.value = Result.success(its)
                }, {
                    genericErrorHandler(it, videoDetailBySlug)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Also cancels requests behind the LiveData returned by getHumanityVideos and
        // searchVideos, so those objects stay in loading if the ViewModel is cleared mid-request.
        if (!disposable.isDisposed) disposable.dispose()
    }

}
