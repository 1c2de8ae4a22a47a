/*
 * Declares the Retrofit endpoints for categories: a form-encoded POST that pages the videos of one
 * category and a GET that lists categories, both carrying the access token and language and
 * returning the raw Response in an RxJava Single.
 */
package com.sollarex.android.data.category.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.category.model.CategoryItem
import com.sollarex.android.data.category.model.VideoItem

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CategoryApiClient {
    @FormUrlEncoded
    @POST("video/list/category/{categoryId}/limit/{startLimit}/{endLimit}")
    fun getVideoByCategory(
        @Path("categoryId") categoryId: String,
        @Path("startLimit") startLimit: Int,
        @Path("endLimit") endLimit: Int,
        @Field("accesstoken") accessToken: String,
        @Field("lang") lang: String
    ): Single<Response<ActHumanityResponse<List<VideoItem>>>>

    /**
     * Unlike the video call, token and language are sent here as query parameters on a GET.
     */
    @GET("category/list")
    fun getCategories(
        @Query("accesstoken") accessToken: String,
        @Query("lang") lang: String
    ): Single<Response<ActHumanityResponse<List<CategoryItem>>>>
}
