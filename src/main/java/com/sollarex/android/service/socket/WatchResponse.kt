/*
 * Gson-mapped reply holding the JSON checked flag and ts value.
 */
package com.sollarex.android.service.socket

import com.google.gson.annotations.SerializedName

data class WatchResponse(
    @SerializedName("checked")
    val checked: Boolean,
    @SerializedName("ts")
    val ts: Long
)
