/*
 * Loads home banners and headlines from BannerApi, with the access token (and, for banners, the
 * language) read from stored preferences. Each response goes through the singleApiError operator,
 * and then only its data list is emitted. There is no local database source, so dbService is null.
 */
package com.sollarex.android.data.banner

import com.sollarex.android.data.banner.model.BannerItem
import com.sollarex.android.data.banner.model.HeadlineItem
import com.sollarex.android.data.banner.remote.BannerApi
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.rx.operators.singleApiError
import io.reactivex.Single

class BannerDataStore(
    api: BannerApi,
    private val preferenceManager: PreferenceManager
) : BannerRepository {

    override val dbService: Nothing? = null

    override val webService: BannerApi = api

    override fun getBannerHome(): Single<List<BannerItem>> {
        // Preferences are read on every call, so a token saved after this store is built is still
        // used.
        return webService
            .getBannerHome(preferenceManager.getString("access_token"), preferenceManager.getString("language"))
            .lift(singleApiError())
            .map { it.data }
    }

    override fun getHeadline(): Single<List<HeadlineItem>> {
        return webService
            .getHeadline(preferenceManager.getString("access_token"))
            .lift(singleApiError())
            .map { it.data }
    }
}
