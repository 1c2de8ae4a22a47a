/*
 * Declares the single form-encoded POST to channel/list, which sends only the access token as a
 * form field, no language, and returns the raw Response.
 */
package com.sollarex.android.data.channel.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.channel.model.ChannelItem

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ChannelApiClient {
    @FormUrlEncoded
    @POST("channel/list")
    fun getChannleList(
        @Field("accesstoken") accessToken: String
    ): Single<Response<ActHumanityResponse<List<ChannelItem>>>>
}
