package com.sollarex.android.data.lib

import com.zenbevex.nucleo.data.PreferenceManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Adds the given headers and the saved access token (as "Auth-Token") to every request. The token
 * is read on each call, so one saved later is sent from then on.
 */
class HeaderInterceptor(
    private val headers: HashMap<String, String>,
    private val preferenceManager: PreferenceManager
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for (entry in headers.entries) {
            builder.header(entry.key, entry.value)
        }
        val token = preferenceManager.getString("access_token")
        if (token.isNotEmpty()) builder.header("Auth-Token", token)
        return chain.proceed(builder.build())
    }
}
