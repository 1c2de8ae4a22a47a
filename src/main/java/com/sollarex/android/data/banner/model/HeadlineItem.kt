/*
 * Holds one headline record as Gson parses it from the JSON keys named in the annotations, and
 * turns it into the domain Headline.
 */
package com.sollarex.android.data.banner.model

import com.sollarex.android.domain.banner.model.Headline
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves a field null when its key is absent or null.
 */
data class HeadlineItem(@SerializedName("id") val id: String?,
                        @SerializedName("name") val name: String?,
                        @SerializedName("created_by") val createdBy: String?,
                        @SerializedName("created_at") val createdAt: String?,
                        @SerializedName("updated_by") val updatedBy: String?,
                        @SerializedName("updated_at") val updatedAt: String?,
                        @SerializedName("is_active") val isActive: String?){

    /**
     * Each null becomes an empty string, so a record with no "name" still gives a Headline instead
     * of failing.
     */
    fun toHeadline(): Headline {
        return Headline(id = id ?: "",
                        name = name ?: "",
                        createdBy = createdBy ?: "",
                        createdAt = createdAt ?: "",
                        updatedBy = updatedBy ?: "",
                        updatedAt = updatedAt ?: "",
                        isActive = isActive ?: "")
    }
}
