/*
 * Declares the category and video lookups as single-emission reactive calls, each yielding a whole
 * list or one error.
 */
package com.sollarex.android.domain.category

import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.domain.category.model.Video

import io.reactivex.Single

interface CategoryUseCase {
    fun getCategories(): Single<List<Category>>
    fun getVideoByCategory(
        categoryId: String,
        startLimit: Int,
        endLimit: Int
    ): Single<List<Video>>
}
