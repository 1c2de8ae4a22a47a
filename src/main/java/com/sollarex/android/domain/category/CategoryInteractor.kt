/*
 * Converts repository results into domain models: each call forwards to the repository and maps
 * every item, passing errors through unchanged.
 */
package com.sollarex.android.domain.category

import com.sollarex.android.data.category.CategoryRepository
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.domain.category.model.Video

import io.reactivex.Single

class CategoryInteractor(private val repository: CategoryRepository) : CategoryUseCase {

    override fun getCategories(): Single<List<Category>> =
        repository.getCategories().map { list -> list.map { it.toCategory() } }

    /**
     * The limits reach the repository unchanged, and no range check happens here.
     */
    override fun getVideoByCategory(
        categoryId: String,
        startLimit: Int,
        endLimit: Int
    ): Single<List<Video>> =
        repository.getVideoByCategory(categoryId, startLimit, endLimit)
            .map { list -> list.map { it.toVideo() } }
}
