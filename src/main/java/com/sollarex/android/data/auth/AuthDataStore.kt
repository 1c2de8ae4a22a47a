/*
 * Implements AuthRepository using only the remote AuthApi, with no database service.
 * getAccessToken calls the endpoint, converts API errors through singleApiError, saves the
 * returned token in preferences and maps the result to Unit, so callers only learn whether the
 * call succeeded.
 */
package com.sollarex.android.data.auth

import com.sollarex.android.data.auth.remote.AuthApi
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.rx.operators.singleApiError
import io.reactivex.Single
import kotlin.Unit

class AuthDataStore(
    api: AuthApi,
    private val preferenceManager: PreferenceManager
) : AuthRepository {

    override val webService: AuthApi = api

    override val dbService : Nothing? = null

    override fun getAccessToken(appId: String, appSecret: String): Single<Unit> =
        webService.getAccesToken(appId, appSecret)
            .lift(singleApiError())
            .doOnSuccess {
                // When the token is null nothing is saved, so any previously stored access token
                // stays in place.
                it.accesstoken?.apply {
                    preferenceManager.saveString("access_token", this)
                }
            }
            .map { }
}
