/*
 * Defines the category contract that CategoryDataStore implements, with each result delivered as a
 * Single.
 */
package com.sollarex.android.data.category

import com.sollarex.android.data.category.model.CategoryItem
import com.sollarex.android.data.category.model.VideoItem
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single

interface CategoryRepository : BaseRepository {
    fun getCategories(): Single<List<CategoryItem>>
    /**
     * Takes a category id and two limits that are sent to the server.
     */
    fun getVideoByCategory(categoryId: String, startLimit: Int, endLimit: Int): Single<List<VideoItem>>
}
