/*
 * Implements HumanityVideoRepository over the network only: every method reads the access token
 * and language from preferences at call time, passes them to HumanityVideoApi, applies
 * singleApiError to the Response and maps it to the body's data list. Paged list, lookup by id,
 * lookup by slug and search all share this path, so a changed token or language takes effect on
 * the next call without rebuilding the store.
 */
package com.sollarex.android.data.humanityvideo

import com.sollarex.android.data.humanityvideo.model.HumanityVideoItem
import com.sollarex.android.data.humanityvideo.model.request.SearchVideoHumanityItemRequest
import com.sollarex.android.data.humanityvideo.remote.HumanityVideoApi
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.rx.operators.singleApiError

import io.reactivex.Single

class HumanityVideoDataStore(
    api: HumanityVideoApi,
    private val preferenceManager: PreferenceManager
) : HumanityVideoRepository {

    override val dbService: Void? = null
    override val webService: HumanityVideoApi = api

    override fun getHumanityVideo(
        start: Int,
        end: Int, isPopular: String
    ): Single<ArrayList<HumanityVideoItem>> {

        val accessToken = preferenceManager.getString("access_token")
        val lang = preferenceManager.getString("language")

        // Here lang is passed before accessToken, while the detail calls pass accessToken first;
        // both are Strings, so the compiler cannot catch them being swapped.
        return webService.getHumanityVideo(
            start,
            end,
            lang,
            accessToken,
            isPopular
        )
            .lift(singleApiError())
            .map { it.data }
    }

    override fun getDetailVideo(id: String): Single<ArrayList<HumanityVideoItem>> {
        val accessToken = preferenceManager.getString("access_token")
        val lang = preferenceManager.getString("language")

        return webService.getDetailVideo(id, accessToken, lang)
            .lift(singleApiError())
            .map { it.data }
    }

    override fun getDetailVideoBySlug(slug: String): Single<ArrayList<HumanityVideoItem>> {

        val accessToken = preferenceManager.getString("access_token")
        val lang = preferenceManager.getString("language")

        return webService.getDetailVideoBySlug(slug, accessToken, lang)
            .lift(singleApiError())
            .map { it.data }
    }

    override fun search(params: SearchVideoHumanityItemRequest): Single<ArrayList<HumanityVideoItem>> {
        val accessToken = preferenceManager.getString("access_token")
        val lang = preferenceManager.getString("language")

        // The request object is flattened into a map by toSearchMapRequest, while token and
        // language are passed separately.
        return webService.search(
            params.toSearchMapRequest(), accessToken,
            lang
        )
            .lift(singleApiError())
            .map { it.data }
    }

}
