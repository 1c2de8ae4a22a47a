/*
 * Retrofit declaration of the stream URL request.
 */
package com.sollarex.android.data.stream.remote

import com.sollarex.android.data.stream.model.StreamItem

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface StreamApiClient {
    /**
     * Sends id, access token and content type as form fields; Response exposes the HTTP status
     * alongside the StreamItem body.
     */
    @FormUrlEncoded
    @POST("android/get/play_auth")
    fun getStreamUrl(
        @Field("id") id: String,
        @Field("accesstoken") accesstoken: String,
        @Field("contenttype") contenttype: String
    ): Single<Response<StreamItem>>
}
