/*
 * Koin module that supplies one shared OkHttp client, built with a header interceptor and a
 * parameter interceptor, plus the base URL string under a named qualifier.
 */
package com.sollarex.android.di

import com.sollarex.android.data.lib.ActOkHttpClientFactory
import com.sollarex.android.data.lib.HeaderInterceptor
import com.sollarex.android.data.lib.ParameterInterceptor
import com.zenbevex.nucleo.data.PreferenceManager

import okhttp3.Interceptor

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module.module

/**
 * Qualifier name under which the base URL string is registered and looked up.
 */
const val BASE_URL = "baseUrl"

private fun getParameterInterceptor(): Interceptor {
    // The map stays empty, so this interceptor is given no parameters.
    val parameter = HashMap<String, String>()
    return ParameterInterceptor(parameter)
}

private fun getHeaderInterceptor(preferenceManager: PreferenceManager): Interceptor {
    val headers = HashMap<String, String>()
    headers["Content-Type"] = "application/json"
    return HeaderInterceptor(headers, preferenceManager)
}

val apiModule = module {
    single {
        // The header interceptor is listed before the parameter interceptor; its PreferenceManager
        // comes from another Koin definition.
        ActOkHttpClientFactory.create(
            androidContext(), arrayOf(
                getHeaderInterceptor(preferenceManager = get()),
                getParameterInterceptor()
            ), false
        )
    }
    single(BASE_URL) { "https://api.media-service.example/" }
}
