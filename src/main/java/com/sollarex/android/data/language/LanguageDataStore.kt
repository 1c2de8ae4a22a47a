/*
 * Loads the language data from the web service, using an access token read from preferences, and
 * hands callers only the data part of the response.
 */
package com.sollarex.android.data.language

import com.sollarex.android.data.language.model.response.LanguageItem
import com.sollarex.android.data.language.remote.LanguageApi
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.rx.operators.singleApiError
import io.reactivex.Single

class LanguageDataStore(
    api : LanguageApi,
    preferenceManager: PreferenceManager
) : LanguageRepository {

    /**
     * No local database backs this repository, so this service is typed Nothing? and is always
     * null.
     */
    override val dbService : Nothing? = null

    override val webService: LanguageApi = api
    /**
     * Read once at construction, so a token stored later is not seen by this instance.
     */
    val accessToken : String = preferenceManager.getString("access_token")

    override fun getLanguages(): Single<LanguageItem> =
        webService.getLanguages(accessToken).lift(singleApiError()).map{
            it.data
        }
}
