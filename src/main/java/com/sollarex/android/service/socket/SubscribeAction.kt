/*
 * Describes the subscribe message sent through the socket; only objectId must be given, while id,
 * object type and state fall back to fixed defaults.
 */
package com.sollarex.android.service.socket

import com.google.gson.annotations.SerializedName

data class SubscribeAction(@SerializedName("id") val id: String = "socketId",
                           @SerializedName("object_id") val objectId: String,
                           @SerializedName("object_type") val objectType: String = "livetv",
                           @SerializedName("state") val state: String = "open")
