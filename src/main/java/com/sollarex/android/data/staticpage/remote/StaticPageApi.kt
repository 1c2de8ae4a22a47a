/*
 * Implements StaticPageApiClient by handing each call unchanged to the injected client, and is
 * also typed as WebApi.
 */
package com.sollarex.android.data.staticpage.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.staticpage.model.StaticPageItem
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import retrofit2.Response

class StaticPageApi(val apiClient: StaticPageApiClient): WebApi, StaticPageApiClient {

  /**
   * Returns the client's Single as it is, with no added error handling.
   */
  override fun getStaticPage(pageName: String, accesstoken: String): Single<Response<ActHumanityResponse<List<StaticPageItem>>>> {
    return apiClient.getStaticPage(pageName, accesstoken)
  }
}
