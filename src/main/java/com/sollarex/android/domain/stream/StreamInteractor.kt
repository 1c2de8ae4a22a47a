/*
 * Resolves a stream for a content id and type through the repository and returns it as a domain
 * Stream.
 */
package com.sollarex.android.domain.stream

import com.sollarex.android.data.stream.StreamRepository
import com.sollarex.android.domain.stream.model.Stream

import io.reactivex.Single

class StreamInteractor(private val repository: StreamRepository) : StreamUseCase {

    override fun getStreamUrl(id: String, contentType: String): Single<Stream> {
        // Repository errors reach subscribers without conversion.
        return repository.getStreamUrl(id, contentType).map { it.toStream() }
    }
}
