/*
 * Gson-mapped watch payload, with JSON keys taken from the SerializedName annotations.
 */
package com.sollarex.android.service.socket

import com.google.gson.annotations.SerializedName

/**
 * Only objectId and time lack defaults, so every caller must supply them.
 */
data class WatchAction(
    @SerializedName("id")
    val id: String = "socketId",
    @SerializedName("object_id")
    val objectId: String,
    @SerializedName("object_type")
    val objectType: String = "livetv",
    @SerializedName("state")
    val state: String = "watching",
    @SerializedName("ts")
    val time: Long
)
