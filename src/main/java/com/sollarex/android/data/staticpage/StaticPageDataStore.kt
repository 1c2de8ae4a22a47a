package com.sollarex.android.data.staticpage

import com.sollarex.android.data.staticpage.model.StaticPageItem
import com.sollarex.android.data.staticpage.remote.StaticPageApi
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.rx.operators.singleApiError
import io.reactivex.Single

/**
 * Fetches static pages from the web API only, because dbService is null.
 */
class StaticPageDataStore(
    api: StaticPageApi,
    private val preferenceManager: PreferenceManager
) : StaticPageRepository {

    override val webService: StaticPageApi = api
    override val dbService: Nothing? = null

    override fun getStaticPage(pageName: String): Single<List<StaticPageItem>> {
        // The token is read from preferences on every call, so a newly saved token is used at
        // once. Only the data list reaches subscribers.
        return webService.getStaticPage(pageName, preferenceManager.getString("access_token"))
            .lift(singleApiError())
            .map { it.data }
    }
}
