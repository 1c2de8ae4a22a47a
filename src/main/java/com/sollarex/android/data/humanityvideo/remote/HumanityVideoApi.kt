/*
 * Exposes the video endpoints through a class that implements the same client interface it wraps,
 * so callers can hold it as either type. Every method hands its arguments, unchanged and in the
 * same order, to the injected client and returns that client's Single as is.
 */
package com.sollarex.android.data.humanityvideo.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.humanityvideo.model.HumanityVideoItem
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.Response

/**
 * Nothing here subscribes, retries or maps results, so errors and HTTP error Responses reach the
 * caller exactly as the wrapped client produces them.
 */
class HumanityVideoApi(private val apiClient: HumanityVideoApiClient) : WebApi,
    HumanityVideoApiClient {
    override fun getHumanityVideo(
        start: Int,
        end: Int,
        lang: String,
        accessToken: String,
        isPopular: String
    ): Single<Response<ActHumanityResponse<ArrayList<HumanityVideoItem>>>> {
        return apiClient.getHumanityVideo(start, end, lang, accessToken, isPopular)
    }

    override fun getDetailVideo(
        id: String,
        accessToken: String,
        lang: String
    ): Single<Response<ActHumanityResponse<ArrayList<HumanityVideoItem>>>> {
        return apiClient.getDetailVideo(id, accessToken, lang)
    }

    override fun getDetailVideoBySlug(
        slug: String,
        accessToken: String,
        lang: String
    ): Single<Response<ActHumanityResponse<ArrayList<HumanityVideoItem>>>> {
        return apiClient.getDetailVideoBySlug(slug, accessToken, lang)
    }

    /**
     * The params map is forwarded without copying or checking its keys.
     */
    override fun search(
        params: Map<String, String>,
        accessToken: String,
        lang: String
    ): Single<Response<ActHumanityResponse<ArrayList<HumanityVideoItem>>>> {
        return apiClient.search(params, accessToken, lang)
    }

}
