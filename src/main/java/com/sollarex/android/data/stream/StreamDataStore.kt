/*
 * Fetches a stream item for a content id by reading the stored access token and calling the stream
 * web API, then applying the singleApiError operator.
 */
package com.sollarex.android.data.stream

import com.sollarex.android.data.stream.model.StreamItem
import com.sollarex.android.data.stream.remote.StreamApi
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.rx.operators.singleApiError
import io.reactivex.Single

class StreamDataStore(
  api: StreamApi,
  private val preferenceManager: PreferenceManager
) : StreamRepository {

  /**
   * No local database backs this repository.
   */
  override val dbService: Nothing? = null

  override val webService: StreamApi = api

  override fun getStreamUrl(id: String, contentType: String): Single<StreamItem> {
    // The token is read on every call, so a newly saved token applies to the next request.
    val accessToken = preferenceManager.getString("access_token")
    return webService.getStreamUrl(id, accessToken, contentType).lift(singleApiError())
      .map { it }
  }
}
