/*
 * Wraps an AuthApiClient and forwards the access-token call to it unchanged, so one object serves
 * as both WebApi and client.
 */
package com.sollarex.android.data.auth.remote

import com.sollarex.android.data.auth.model.response.AccessTokenItem
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import retrofit2.Response

class AuthApi(private val apiClient: AuthApiClient): WebApi, AuthApiClient {

    override fun getAccesToken(appId: String, appSecret: String): Single<Response<AccessTokenItem>> = apiClient.getAccesToken(appId, appSecret)

}
