/*
 * Declares the token request; its Single emits Unit, not the token.
 */
package com.sollarex.android.domain.auth

import io.reactivex.Single

interface AuthUseCase {

    fun getAccessToken(appId: String, appScret: String): Single<Unit>

}
