/*
 * Contract for loading channels as one RxJava Single that emits the whole list.
 */
package com.sollarex.android.domain.channel

import com.sollarex.android.domain.channel.model.Channel
import io.reactivex.Single

interface ChannelUseCase {
    fun getChannelList() : Single<List<Channel>>
}
