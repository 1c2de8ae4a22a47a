/*
 * Repository contract for loading static page items by page name.
 */
package com.sollarex.android.data.staticpage

import com.sollarex.android.data.staticpage.model.StaticPageItem
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single

interface StaticPageRepository : BaseRepository {

    fun getStaticPage(pageName: String): Single<List<StaticPageItem>>
}
