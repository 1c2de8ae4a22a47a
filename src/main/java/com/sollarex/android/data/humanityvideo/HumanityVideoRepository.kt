/*
 * Contract for humanity video data: a paged list filtered by an isPopular string, lookups by id or
 * by slug, and a search driven by a request object. Every method yields a Single of ArrayList, so
 * even the single-video lookups return a list.
 */
package com.sollarex.android.data.humanityvideo

import com.sollarex.android.data.humanityvideo.model.HumanityVideoItem
import com.sollarex.android.data.humanityvideo.model.request.SearchVideoHumanityItemRequest
import com.zenbevex.nucleo.data.BaseRepository

import io.reactivex.Single

interface HumanityVideoRepository : BaseRepository {
    fun getHumanityVideo(
        start: Int,
        end: Int,
        isPopular: String
    ): Single<ArrayList<HumanityVideoItem>>

    fun getDetailVideo(id: String): Single<ArrayList<HumanityVideoItem>>

    fun getDetailVideoBySlug(slug: String): Single<ArrayList<HumanityVideoItem>>

    fun search(params: SearchVideoHumanityItemRequest): Single<ArrayList<HumanityVideoItem>>


}
