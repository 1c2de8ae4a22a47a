/*
 * Describes one channel record as received in JSON and turns it into the domain Channel type. Gson
 * fills the properties by the keys in the @SerializedName annotations, and toChannel copies a
 * subset of them into a Channel, replacing each missing value with an empty string.
 */
package com.sollarex.android.data.channel.model

import com.sollarex.android.domain.channel.model.Channel
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, so flags such as is_active and is_live stay as text and are
 * not parsed here. Some JSON keys differ from the property names: "description" fills
 * tvDescription and "thumb" fills tvImageThumb.
 */
data class ChannelItem(
    @SerializedName("cdn")
    val cdn: String?,
    @SerializedName("created_by")
    val createdBy: String?,
    @SerializedName("date_created")
    val dateCreated: String?,
    @SerializedName("date_modified")
    val dateModified: String?,
    @SerializedName("fb_stream")
    val fbStream: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("is_active")
    val isActive: String?,
    @SerializedName("is_live")
    val isLive: String?,
    @SerializedName("is_multiscreen")
    val isMultiscreen: String?,
    @SerializedName("live_path")
    val livePath: String?,
    @SerializedName("modified_by")
    val modifiedBy: String?,
    @SerializedName("tv_big_image1")
    val tvBigImage1: String?,
    @SerializedName("tv_big_image2")
    val tvBigImage2: String?,
    @SerializedName("tv_code")
    val tvCode: String?,
    @SerializedName("tv_config")
    val tvConfig: String?,
    @SerializedName("description")
    val tvDescription: String?,
    @SerializedName("tv_image_background")
    val tvImageBackground: String?,
    @SerializedName("thumb")
    val tvImageThumb: String?,
    @SerializedName("tv_keywords")
    val tvKeywords: String?,
    @SerializedName("tv_metadata")
    val tvMetadata: String?,
    @SerializedName("tv_name")
    val tvName: String?,
    @SerializedName("tv_poster_image")
    val tvPosterImage: String?,
    @SerializedName("tv_sequence")
    val tvSequence: String?,
    @SerializedName("tv_small_image1")
    val tvSmallImage1: String?,
    @SerializedName("tv_small_image2")
    val tvSmallImage2: String?,
    @SerializedName("tv_status")
    val tvStatus: String?,
    @SerializedName("tvod_path")
    val tvodPath: String?,
    @SerializedName("yt_stream")
    val ytStream: String?,
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("end_time")
    val endTime: String?

) {
    // Each copied value goes through orEmpty, so a key that was absent or null in the JSON reaches
    // Channel as "" (a missing "id" gives id = ""). The image field takes tvBigImage1. The cdn,
    // createdBy, fbStream, tvBigImage2, tvConfig, tvKeywords, tvMetadata, tvSequence,
    // tvSmallImage1, tvSmallImage2 and ytStream properties are not passed to Channel.
    fun toChannel(): Channel {
        // Named arguments tie each value to its Channel parameter, so their order here does not
        // have to match the constructor.
        return Channel(
            dateCreated = dateCreated.orEmpty(),
            dateModified = dateModified.orEmpty(),
            id = id.orEmpty(),
            isActive = isActive.orEmpty(),
            isLive = isLive.orEmpty(),
            isMultiScreen = isMultiscreen.orEmpty(),
            livePath = livePath.orEmpty(),
            modifiedBy = modifiedBy.orEmpty(),
            image = tvBigImage1.orEmpty(),
            tvCode = tvCode.orEmpty(),
            description = tvDescription.orEmpty(),
            imageBackground = tvImageBackground.orEmpty(),
            imageThumb = tvImageThumb.orEmpty(),
            name = tvName.orEmpty(),
            posterImage = tvPosterImage.orEmpty(),
            status = tvStatus.orEmpty(),
            tvOdPath = tvodPath.orEmpty(),
            startTime = startTime.orEmpty(),
            endTime = endTime.orEmpty()
        )
    }

}
