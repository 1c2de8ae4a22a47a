/*
 * Declares the domain operations for listing, fetching by id or slug, and searching humanity
 * videos, each returning a Single of domain Video values.
 */
package com.sollarex.android.domain.humanityvideo

import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.domain.humanityvideo.model.request.SearchVideoHumanityRequest
import com.sollarex.android.util.emptyString

import io.reactivex.Single

interface HumanityVideoUseCase {

    /**
     * Callers may omit isPopular and get emptyString().
     */
    fun getHumanityVideo(start: Int, end: Int, isPopular: String = emptyString()): Single<List<Video>>

    fun getDetailVideo(id: String): Single<Video>

    fun getDetailVideoBySlug(slug: String): Single<Video>

    fun search(params: SearchVideoHumanityRequest): Single<List<Video>>
}
