/*
 * Fetches categories and the videos of one category from the web service and unwraps each response
 * envelope to its data list. The access token and language are read from preferences on every
 * call, so a changed value applies to the next request.
 */
package com.sollarex.android.data.category

import com.sollarex.android.data.category.model.CategoryItem
import com.sollarex.android.data.category.model.VideoItem
import com.sollarex.android.data.category.remote.CategoryApi
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.rx.operators.singleApiError
import io.reactivex.Single

class CategoryDataStore(api: CategoryApi, private val preferenceManager: PreferenceManager) : CategoryRepository {

    override val webService: CategoryApi = api

    /**
     * No local store backs this repository, so dbService stays null.
     */
    override val dbService: Void? = null

    /**
     * The singleApiError operator is lifted before map, so map sees only what that operator passes
     * on.
     */
    override fun getCategories(): Single<List<CategoryItem>> {
        return webService.getCategories(preferenceManager.getString("access_token"), preferenceManager.getString("language"))
            .lift(singleApiError())
            .map { it.data }
    }

    /**
     * The id and both limits go unchecked to the web call.
     */
    override fun getVideoByCategory(categoryId: String, startLimit: Int, endLimit: Int): Single<List<VideoItem>> {
        return webService.getVideoByCategory(
                categoryId, startLimit, endLimit,
                preferenceManager.getString("access_token"),
                preferenceManager.getString("language"))
            .lift(singleApiError())
            .map { it.data }
    }
}
