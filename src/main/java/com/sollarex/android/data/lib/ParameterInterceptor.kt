package com.sollarex.android.data.lib

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * For OkHttp's Interceptor to add necessary additional parameters going through this Interceptor
 */
class ParameterInterceptor(private val params: HashMap<String, String>): Interceptor {
    /**
     * Appends every entry of params to the URL of each outgoing request and sends the rebuilt
     * request on.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .url(mapParameters(chain))
            .build()
        return chain.proceed(
            request
        )
    }

    /**
     * The map is held by reference, so later changes to it apply to later requests.
     */
    private fun mapParameters(chain: Interceptor.Chain): HttpUrl {
        val builder = chain.request().url().newBuilder()
        // addQueryParameter appends and never replaces, so ?a=1 with {a=2} gives ?a=1&a=2. HashMap
        // order is also not fixed.
        for (entry in params.entries) {
            builder.addQueryParameter(entry.key, entry.value)
        }
        return builder.build()
    }

}
