/*
 * Declares the Retrofit GET endpoints for home banners and headlines, each giving a Single of the
 * raw Response around the server's list envelope.
 */
package com.sollarex.android.data.banner.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.banner.model.BannerItem
import com.sollarex.android.data.banner.model.HeadlineItem
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface BannerApiClient {

    /**
     * Token and language go as query parameters, not headers.
     */
    @GET("android/get/homebanner")
    fun getBannerHome(@Query("accesstoken") accessToken: String,
                      @Query("lang") lang: String): Single<Response<ActHumanityResponse<List<BannerItem>>>>

    @GET("headline")
    fun getHeadline(@Query("accesstoken") accessToken: String): Single<Response<ActHumanityResponse<List<HeadlineItem>>>>


}
