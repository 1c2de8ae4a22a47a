/*
 * Forwards the channel-list request to the injected ChannelApiClient unchanged, so one object
 * serves both as a WebApi and as the client interface itself.
 */
package com.sollarex.android.data.channel.remote

import com.sollarex.android.data.apiresponse.ActHumanityResponse
import com.sollarex.android.data.channel.model.ChannelItem
import com.zenbevex.nucleo.data.WebApi

import io.reactivex.Single

import retrofit2.Response

class ChannelApi(private val apiClient: ChannelApiClient) : WebApi, ChannelApiClient {
    override fun getChannleList(accessToken: String): Single<Response<ActHumanityResponse<List<ChannelItem>>>> {
        return apiClient.getChannleList(accessToken)
    }
}
