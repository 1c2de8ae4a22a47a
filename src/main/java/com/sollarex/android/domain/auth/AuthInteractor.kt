/*
 * Implements AuthUseCase by passing the app id and secret straight to AuthRepository and returning
 * its Single unchanged.
 */
package com.sollarex.android.domain.auth

import com.sollarex.android.data.auth.AuthRepository
import io.reactivex.Single

class AuthInteractor(private val repository: AuthRepository): AuthUseCase {

    override fun getAccessToken(
        appId: String,
        appScret: String
    ): Single<Unit> {
        return repository.getAccessToken(appId, appScret)
    }

}
