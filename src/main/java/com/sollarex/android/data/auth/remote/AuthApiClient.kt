/*
 * Retrofit endpoint that posts app_id and app_secret as a form-encoded body to get/accesstoken,
 * returning the raw Response in a Single.
 */
package com.sollarex.android.data.auth.remote

import com.sollarex.android.data.auth.model.response.AccessTokenItem
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthApiClient {

    @FormUrlEncoded
    @POST("get/accesstoken")
    fun getAccesToken(@Field("app_id") appId: String, @Field("app_secret") appSecret: String): Single<Response<AccessTokenItem>>

}
