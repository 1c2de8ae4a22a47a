package com.sollarex.android.data.category.model

import com.sollarex.android.domain.category.model.Category
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson leaves an absent key null.
 */
data class CategoryItem(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("version") val version: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("language_name") val languageName: String?,
    @SerializedName("language_code") val languageCode: String?
) {
    /**
     * Each null becomes "", so a Category never holds null.
     */
    fun toCategory(): Category = Category(
        description = description.orEmpty(),
        image = image.orEmpty(),
        name = name.orEmpty(),
        id = id.orEmpty(),
        version = version.orEmpty(),
        slug = slug.orEmpty(),
        languageName = languageName.orEmpty(),
        languageCode = languageCode.orEmpty()
    )
}
