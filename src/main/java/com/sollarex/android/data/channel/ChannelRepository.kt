/*
 * Contract for fetching channels as a Single list; ChannelDataStore fulfils it through ChannelApi.
 */
package com.sollarex.android.data.channel

import com.sollarex.android.data.channel.model.ChannelItem
import com.zenbevex.nucleo.data.BaseRepository

import io.reactivex.Single

interface ChannelRepository : BaseRepository {
    fun getChannelList(): Single<List<ChannelItem>>

}
