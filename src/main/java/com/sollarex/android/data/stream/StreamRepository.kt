/*
 * Contract for getting one stream item as a Single, from a content id and content type.
 */
package com.sollarex.android.data.stream

import com.sollarex.android.data.stream.model.StreamItem
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single

interface StreamRepository: BaseRepository {

  fun getStreamUrl(
    id: String,
    contentType: String
  ): Single<StreamItem>
}
