/*
 * Gson model of one banner as the API sends it. Every field is nullable, so a missing JSON key
 * leaves it null. Several property names differ from their keys: bigImage1 reads image_file, name
 * reads title and dateCreated reads created_at.
 */
package com.sollarex.android.data.banner.model

import com.sollarex.android.domain.banner.model.Banner
import com.google.gson.annotations.SerializedName

data class BannerItem(
    @SerializedName("image_file")
    val bigImage1: String?,
    @SerializedName("big_image2")
    val bigImage2: String?,
    @SerializedName("created_by")
    val createdBy: String?,
    @SerializedName("created_at")
    val dateCreated: String?,
    @SerializedName("date_modified")
    val dateModified: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("is_active")
    val isActive: Boolean?,
    @SerializedName("modified_by")
    val modifiedBy: String?,
    @SerializedName("title")
    val name: String?,
    @SerializedName("poster_image")
    val posterImage: String?,
    @SerializedName("rel_id")
    val relId: String?,
    @SerializedName("sequence")
    val sequence: String?,
    @SerializedName("small_image1")
    val smallImage1: String?,
    @SerializedName("small_image2")
    val smallImage2: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("slug")
    val slug: String?
){
    /**
     * Arguments go by position: null strings become "" and a null isActive becomes false, so a
     * missing title gives a name of "". dateCreated fills both the third and seventh positions.
     */
    fun toBanner() = Banner(
        id.orEmpty(),
        name.orEmpty(),
        dateCreated.orEmpty(),
        type.orEmpty(),
        bigImage1.orEmpty(),
        isActive ?: false,
        dateCreated.orEmpty(),
        description.orEmpty()
    )
}
