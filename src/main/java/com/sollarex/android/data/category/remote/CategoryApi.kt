/*
 * Wraps a CategoryApiClient and implements that same interface, so a holder of this WebApi gets
 * category and video-by-category calls forwarded unchanged to the injected client. No argument is
 * altered and each Single returned is the client's own, so HTTP status and body stay inside the
 * Response for callers to inspect.
 */
package com.sollarex.android.data.category.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.category.model.CategoryItem
import com.sollarex.android.data.category.model.VideoItem
import com.zenbevex.nucleo.data.WebApi

import io.reactivex.Single

import retrofit2.Response

class CategoryApi(private val apiClient: CategoryApiClient) : WebApi,
    CategoryApiClient {
    override fun getVideoByCategory(
        categoryId: String,
        startLimit: Int, endLimit: Int,
        accessToken: String, lang: String
    ): Single<Response<ActHumanityResponse<List<VideoItem>>>> {
        return apiClient.getVideoByCategory(
            categoryId,
            startLimit, endLimit, accessToken, lang
        )
    }

    override fun getCategories(
        accessToken: String,
        lang: String
    ): Single<Response<ActHumanityResponse<List<CategoryItem>>>> {
        return apiClient.getCategories(accessToken, lang)
    }
}
