/*
 * Implements ChannelUseCase by fetching the repository's channel list and converting it into
 * domain Channel objects.
 */
package com.sollarex.android.domain.channel

import com.sollarex.android.data.channel.ChannelRepository
import com.sollarex.android.domain.channel.model.Channel
import io.reactivex.Single

class ChannelInteractor(private val repository: ChannelRepository) : ChannelUseCase {
    override fun getChannelList(): Single<List<Channel>> {
        return repository.getChannelList().map {
            // Converts each item, keeping list order; an empty list stays empty.
            it.map { it1 ->  it1.toChannel() }
        }
    }
}
