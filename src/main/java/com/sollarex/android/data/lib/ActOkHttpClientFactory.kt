/*
 * Builds the shared OkHttpClient with long timeouts, a capped dispatcher and a fixed interceptor
 * order. Chucker goes first, then the caller's interceptors, then optional body logging.
 */
package com.sollarex.android.data.lib

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * Factory class to create OkHttpClient
 */
object ActOkHttpClientFactory {

    /**
     * Upper limit on how many requests the dispatcher runs at once; further calls wait in its
     * queue.
     */
    private const val DEFAULT_MAX_REQUEST = 30

    fun create(
        context: Context,
        interceptors: Array<Interceptor>,
        showDebugLog: Boolean
    ): OkHttpClient {
        // Captured traffic is kept for one hour and is also shown as a notification.
        val chuckerCollector = ChuckerCollector(
            context = context,
            showNotification = true,
            retentionPeriod = RetentionManager.Period.ONE_HOUR
        )

        // Create the Interceptor
        val chuckerInterceptor = ChuckerInterceptor(
            context = context,
            collector = chuckerCollector,
            maxContentLength = 250000L,
            headersToRedact = mutableSetOf("Auth-Token")
        )

        // Both timeouts are 120 seconds, so a stalled call can take up to two minutes to fail.
        val builder = OkHttpClient.Builder()
            .readTimeout(
                120, TimeUnit.SECONDS
            ) // Socket Timeout
            .connectTimeout(
                120, TimeUnit.SECONDS
            ) // Connection Timeout
            .retryOnConnectionFailure(
                true
            )
            .addInterceptor(chuckerInterceptor)

        // Application interceptors run in the order they are added. Chucker therefore sees each
        // request before these interceptors change it.
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }

        // HTTP Logging
        if (showDebugLog) {
            // Added last so the log shows the request as finally sent, including any added query
            // parameters.
            builder.addInterceptor(
                HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            )
        }

        val dispatcher = Dispatcher()
        dispatcher.maxRequests = DEFAULT_MAX_REQUEST
        builder.dispatcher(dispatcher)

        return builder.build()
    }
}
