/*
 * Holds one video record as Gson reads it from JSON, with each field bound to its snake_case key,
 * and turns it into the domain Video. Every field is nullable because any key may be absent or
 * null in the payload, and the conversion fills those gaps.
 */
package com.sollarex.android.data.category.model

import com.sollarex.android.domain.category.model.Video
import com.google.gson.annotations.SerializedName

/**
 * Flag-like fields such as isLive, isPopular and isActive stay strings, so their text passes
 * through unparsed.
 */
data class VideoItem(
    @SerializedName("id") val id: String?,
    @SerializedName("program_id") val programId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("description_en") val descriptionEn: String?,
    @SerializedName("started_at") val startedAt: String?,
    @SerializedName("ended_at") val endedAt: String?,
    @SerializedName("image_file") val imageFile: String?,
    @SerializedName("video_file") val videoFile: String?,
    @SerializedName("is_live") val isLive: String?,
    @SerializedName("is_popular") val isPopular: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("live_url") val liveUrl: String?,
    @SerializedName("tags") val tags: String?,
    @SerializedName("is_active") val isActive: String?,
    @SerializedName("viewer") val viewer: Int?,
    @SerializedName("like") val like: Int?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    @SerializedName("transcode_status") val transcodeStatus: String?,
    @SerializedName("url_share") val urlShare: String?,
    @SerializedName("code") val code: String?
    ) {
    /**
     * Missing text becomes an empty string and missing counts become 0. For example, null viewer
     * and title yield viewer 0 and title "", so a missing value looks the same as a real empty or
     * zero one.
     */
    fun toVideo(): Video {
        return Video(
            programId = programId ?: "",
            title = title ?: "",
            slug = slug ?: "",
            description = description ?: "",
            descriptionEn = descriptionEn ?: "",
            startedAt = startedAt ?: "",
            endedAt = endedAt ?: "",
            imageFile = imageFile ?: "",
            videoFile = videoFile ?: "",
            isLive = isLive ?: "",
            isPopular = isPopular ?: "",
            status = status ?: "",
            liveUrl = liveUrl ?: "",
            tags = tags ?: "",
            isActive = isActive ?: "",
            viewer = viewer ?: 0,
            like = like ?: 0,
            createdAt = createdAt ?: "",
            updatedAt = updatedAt ?: "",
            transcodeStatus = transcodeStatus ?: "",
            urlShare = urlShare ?: "",
            id = id ?: ""
        )
    }
}
