/*
 * Carries one live update read from the socket: a total, a checked flag and a timestamp.
 */
package com.sollarex.android.service.socket

import com.google.gson.annotations.SerializedName

data class LiveResponse(@SerializedName("total") val total: Int,
                        @SerializedName("checked") val checked: Boolean,
                        @SerializedName("ts") val ts: Long)
