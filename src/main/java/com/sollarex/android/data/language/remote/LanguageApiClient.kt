/*
 * Retrofit interface for fetching the language list, with the access token sent as a query
 * parameter.
 */
package com.sollarex.android.data.language.remote

import com.sollarex.android.data.language.model.response.LanguageItem
import com.zenbevex.nucleo.data.model.ApiResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface LanguageApiClient {
    /**
     * The relative path is resolved against the Retrofit base URL, and the full Response is kept
     * so callers can read the status and headers.
     */
    @GET("language/list")
    fun getLanguages(@Query("accesstoken") accessToken: String): Single<Response<ApiResponse<LanguageItem>>>
}
