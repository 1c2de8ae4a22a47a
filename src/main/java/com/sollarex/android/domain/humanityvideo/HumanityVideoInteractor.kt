/*
 * Adapts humanity-video data from HumanityVideoRepository to the domain Video model for
 * HumanityVideoUseCase. Each method forwards its arguments to the matching repository call and
 * maps the emitted result through toVideo. It holds no state besides the repository.
 */
package com.sollarex.android.domain.humanityvideo

import com.sollarex.android.data.humanityvideo.HumanityVideoRepository
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.domain.humanityvideo.model.request.SearchVideoHumanityRequest

import io.reactivex.Single

class HumanityVideoInteractor(
    private val repository: HumanityVideoRepository
) :
    HumanityVideoUseCase {

    override fun getHumanityVideo(
        start: Int,
        end: Int,
        isPopular: String
    ): Single<List<Video>> {
        // The outer map runs once on the emitted list, and the inner map converts each element, so
        // order and size follow the repository's list.
        return repository.getHumanityVideo(start, end, isPopular).map {
            it.map {
                it.toVideo()
            }
        }
    }

    override fun getDetailVideo(id: String): Single<Video> {
        // Only the first element is used. An empty list makes it[0] throw, and the Single delivers
        // that as an error.
        return repository.getDetailVideo(id).map { it[0].toVideo() }
    }

    override fun getDetailVideoBySlug(slug: String): Single<Video> {
        return repository.getDetailVideoBySlug(slug).map { it[0].toVideo() }
    }

    override fun search(params: SearchVideoHumanityRequest): Single<List<Video>> {
        // The domain request is converted to the repository's request type before the call.
        return repository.search(params.toSearchHumanityVideoItemRequest()).map { it.map { it.toVideo() } }
    }
}
