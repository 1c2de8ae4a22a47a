/*
 * Kotlin delegation forwards every LanguageApiClient call to the client that is passed in.
 */
package com.sollarex.android.data.language.remote

import com.zenbevex.nucleo.data.WebApi

class LanguageApi(private val apiClient: LanguageApiClient) : WebApi, LanguageApiClient by apiClient
