/*
 * Repository contract for requesting an access token with app credentials.
 */
package com.sollarex.android.data.auth

import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single
import kotlin.Unit

interface AuthRepository : BaseRepository {
    fun getAccessToken(appId: String, appSecret: String): Single<Unit>
}
