/*
 * Contract for loading static page models by page name as one asynchronous result.
 */
package com.sollarex.android.domain.staticpage

import com.sollarex.android.domain.staticpage.model.StaticPage

import io.reactivex.Single

interface StaticPageUseCase {
    fun getStaticPage(pageName: String): Single<List<StaticPage>>
}
