/*
 * Holds one video record as parsed from JSON by Gson and turns it into the domain Video through
 * toVideo. Gson fills the fields by reflection from the keys named in each SerializedName
 * annotation. Callers then use toVideo to get a value with no nulls.
 */
package com.sollarex.android.data.humanityvideo.model

import com.sollarex.android.domain.category.model.Video
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves a field null when its key is absent or is JSON null.
 * The key "name" fills programName. Flags such as is_live stay raw strings and are never parsed
 * into booleans here.
 */
data class HumanityVideoItem(
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("description_en") val descriptionEn: String?,
    @SerializedName("ended_at") val endedAt: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("image_file") val imageFile: String?,
    @SerializedName("is_active") val isActive: String?,
    @SerializedName("is_live") val isLive: String?,
    @SerializedName("is_popular") val isPopular: String?,
    @SerializedName("like") val like: Int?,
    @SerializedName("live_url") val liveUrl: String?,
    @SerializedName("program_id") val programId: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("started_at") val startedAt: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("tags") val tags: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("transcode_status") val transcodeStatus: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    @SerializedName("video_file") val videoFile: String?,
    @SerializedName("viewer") val viewer: Int?,
    @SerializedName("name") val programName: String?,
    @SerializedName("url_share") val urlShare: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("lang") val lang: String?,
) {
    /**
     * Copies field by field and puts "" in place of each null string and 0 in place of a null
     * count. For example, a payload without "viewer" or "title" gives viewer = 0 and title = "".
     */
    fun toVideo(): Video = Video(
        id = id ?: "",
        programId = programId ?: "",
        title = title ?: "",
        description = description ?: "",
        descriptionEn = descriptionEn ?: "",
        slug = slug ?: "",
        videoFile = videoFile ?: "",
        liveUrl = liveUrl ?: "",
        imageFile = imageFile ?: "",
        startedAt = startedAt ?: "",
        endedAt = endedAt ?: "",
        isLive = isLive ?: "",
        isPopular = isPopular ?: "",
        status = status ?: "",
        tags = tags ?: "",
        isActive = isActive ?: "",
        viewer = viewer ?: 0,
        like = like ?: 0,
        createdAt = createdAt ?: "",
        updatedAt = updatedAt ?: "",
        transcodeStatus = transcodeStatus ?: "",
        programName = programName ?: "",
        urlShare = urlShare ?: "",
    )
}
