/*
 * Immutable domain model of one channel that stores every field, flags and times included, as a
 * non-null String.
 */
package com.sollarex.android.domain.channel.model

/**
 * As a data class, it gets value equality, copy and componentN over all nineteen properties.
 */
data class Channel(
    val dateCreated: String,
    val dateModified: String,
    val id: String,
    val isActive: String,
    val isLive: String,
    val isMultiScreen: String,
    val livePath: String,
    val modifiedBy: String,
    val image: String,
    val tvCode: String,
    val description: String,
    val imageBackground: String,
    val imageThumb: String,
    val name: String,
    val posterImage: String,
    val status: String,
    val tvOdPath: String,
    val startTime: String,
    val endTime: String
)
