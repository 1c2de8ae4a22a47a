/*
 * Contract for resolving a stream from a content id and content type.
 */
package com.sollarex.android.domain.stream

import com.sollarex.android.domain.stream.model.Stream

import io.reactivex.Single

interface StreamUseCase {

    fun getStreamUrl(id: String, contentType: String): Single<Stream>
}
