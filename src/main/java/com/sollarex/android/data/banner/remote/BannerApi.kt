/*
 * Passes banner and headline requests unchanged to a wrapped client, so it can be used wherever
 * the client interface or WebApi is expected.
 */
package com.sollarex.android.data.banner.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.banner.model.BannerItem
import com.sollarex.android.data.banner.model.HeadlineItem
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import retrofit2.Response

class BannerApi(private val apiClient: BannerApiClient) : WebApi, BannerApiClient {

    /**
     * Returns the client's Single as it is, with no error mapping at this layer.
     */
    override fun getBannerHome(accessToken: String, lang: String): Single<Response<ActHumanityResponse<List<BannerItem>>>> {
        return apiClient.getBannerHome(accessToken, lang)
    }

    /**
     * Headline calls send no language, only the token.
     */
    override fun getHeadline(accessToken: String): Single<Response<ActHumanityResponse<List<HeadlineItem>>>> {
        return apiClient.getHeadline(accessToken)

    }

}
