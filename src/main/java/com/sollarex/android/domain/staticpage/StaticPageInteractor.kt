/*
 * Fetches the static pages for a page name from the repository as domain models.
 */
package com.sollarex.android.domain.staticpage

import com.sollarex.android.data.staticpage.StaticPageRepository
import com.sollarex.android.domain.staticpage.model.StaticPage

import io.reactivex.Single

class StaticPageInteractor(val repository: StaticPageRepository) : StaticPageUseCase {
    override fun getStaticPage(pageName: String): Single<List<StaticPage>> {
        // Element order and count are kept, and repository errors pass through unchanged.
        return repository.getStaticPage(pageName).map { it.map { it.toStaticPage() } }
    }
}
