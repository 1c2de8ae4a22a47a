/*
 * Declares the Retrofit video endpoints, each a form-encoded POST whose reply comes wrapped in a
 * Response inside a Single, so callers can inspect the HTTP status instead of having it raised as
 * an error. Identifiers go into the URL path, while the access token and language are sent as form
 * fields.
 */
package com.sollarex.android.data.humanityvideo.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.humanityvideo.model.HumanityVideoItem
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface HumanityVideoApiClient {

    /**
     * The start and end values fill the two path segments, so 0 and 10 request
     * video/list/limit/0/10.
     */
    @FormUrlEncoded
    @POST("video/list/limit/{start}/{end}")
    fun getHumanityVideo(
        @Path("start") start : Int,
        @Path("end") end : Int,
        @Field("lang") lang : String,
        @Field("accesstoken") accessToken : String,
        @Field("is_popular") isPopular : String,
    ) : Single<Response<ActHumanityResponse<ArrayList<HumanityVideoItem>>>>

    @FormUrlEncoded
    @POST("video/by/{id}")
    fun getDetailVideo(
        @Path("id") id: String,
        @Field("accesstoken") accessToken: String,
        @Field("lang") lang: String
    ): Single<Response<ActHumanityResponse<ArrayList<HumanityVideoItem>>>>

    @FormUrlEncoded
    @POST("video/{slug}")
    fun getDetailVideoBySlug(
        @Path("slug") slug: String,
        @Field("accesstoken") accessToken: String,
        @Field("lang") lang: String
    ): Single<Response<ActHumanityResponse<ArrayList<HumanityVideoItem>>>>

    /**
     * Each entry of params becomes a separate form field, such as the is_popular and date_from
     * keys built by toSearchMapRequest, and is sent together with accesstoken and lang.
     */
    @FormUrlEncoded
    @POST("search")
    fun search(
        @FieldMap params: Map<String, String>,
        @Field("accesstoken") accessToken: String,
        @Field("lang") lang: String
    ): Single<Response<ActHumanityResponse<ArrayList<HumanityVideoItem>>>>

}
