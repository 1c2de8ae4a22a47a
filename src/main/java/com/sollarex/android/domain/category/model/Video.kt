/*
 * Holds one video entry as a flat, immutable-except-one value, with flags, timestamps and file
 * references all kept as strings and only the viewer and like counts as integers.
 */
package com.sollarex.android.domain.category.model

import com.sollarex.android.util.emptyString

/**
 * Every property except urlShare has a default, so callers must always pass urlShare. The property
 * programName is the only var, so it can be set after construction.
 */
data class Video(
    val id: String = emptyString(),
    val programId: String = emptyString(),
    var programName: String = emptyString(),
    val title: String = emptyString(),
    val slug: String = emptyString(),
    val description: String = emptyString(),
    val descriptionEn: String = emptyString(),
    val startedAt: String = emptyString(),
    val endedAt: String = emptyString(),
    val imageFile: String = emptyString(),
    val videoFile: String = emptyString(),
    val isLive: String = emptyString(),
    val isPopular: String = emptyString(),
    val status: String = emptyString(),
    val liveUrl: String = emptyString(),
    val tags: String = emptyString(),
    val isActive: String = emptyString(),
    val viewer: Int = 0,
    val like: Int = 0,
    val createdAt: String = emptyString(),
    val updatedAt: String = emptyString(),
    val transcodeStatus: String = emptyString(),
    val urlShare: String
)
