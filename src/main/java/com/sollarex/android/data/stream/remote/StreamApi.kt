/*
 * Wraps a StreamApiClient as a WebApi, forwarding every call to it.
 */
package com.sollarex.android.data.stream.remote

import com.zenbevex.nucleo.data.WebApi

class StreamApi(private val apiClient: StreamApiClient) : WebApi, StreamApiClient by apiClient
