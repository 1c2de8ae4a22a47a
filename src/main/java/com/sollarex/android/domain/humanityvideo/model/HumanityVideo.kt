/*
 * Holds one humanity video as plain values: isLive, isPopular and isActive are Strings, while like
 * and viewer are Ints.
 */
package com.sollarex.android.domain.humanityvideo.model

data class HumanityVideo(
    val id: String,
    val imgVideo: String,
    val title: String,
    val description: String,
    val slug: String,
    val liveUrl: String,
    val like: Int,
    val isLive: String,
    val isPopular: String,
    val viewer: Int,
    val tags: String,
    val videoFile: String,
    val isActive: String,
    val createdAt: String,
    val programId: String
)
