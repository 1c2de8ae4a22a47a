/*
 * Implements ChannelRepository over the network only: it reads the stored access token on each
 * call, asks ChannelApi for the channel list, then unwraps the data field of the response body.
 */
package com.sollarex.android.data.channel

import com.sollarex.android.data.channel.model.ChannelItem
import com.sollarex.android.data.channel.remote.ChannelApi
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.rx.operators.singleApiError

import io.reactivex.Single

class ChannelDataStore(
    api: ChannelApi,
    private val preferenceManager: PreferenceManager
) :
    ChannelRepository {
    /**
     * No local database backs channels, so dbService is always null.
     */
    override val dbService: Void? = null
    override val webService: ChannelApi = api

    override fun getChannelList(): Single<List<ChannelItem>> {
        val token = preferenceManager.getString("access_token")
        // singleApiError is applied to the raw Response before map unwraps data, so the unwrap
        // only sees what that operator passes on.
        return webService.getChannleList(token)
            .lift(singleApiError())
            .map { response -> response.data }
    }
}
