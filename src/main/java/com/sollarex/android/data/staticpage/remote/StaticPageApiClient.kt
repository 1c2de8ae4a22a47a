/*
 * Retrofit declaration of the static-page request, built with RxJava and the raw HTTP Response.
 */
package com.sollarex.android.data.staticpage.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.staticpage.model.StaticPageItem
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StaticPageApiClient {

  /**
   * The page name becomes the relative path, and the token is sent as the accesstoken query
   * parameter.
   */
  @GET("{pageName}")
  fun getStaticPage(@Path("pageName") pageName: String, @Query("accesstoken") accesstoken: String): Single<Response<ActHumanityResponse<List<StaticPageItem>>>>
}
