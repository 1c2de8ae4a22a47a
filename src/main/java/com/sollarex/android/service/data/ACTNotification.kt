/*
 * Holds the fields of a push message's data payload as Gson maps them; any key the sender omits
 * stays null.
 */
package com.sollarex.android.service.data

import com.google.gson.annotations.SerializedName

data class ACTNotification(@SerializedName("id") val id: String?,
                           @SerializedName("title") val title: String?,
                           @SerializedName("body") val body: String?,
                           @SerializedName("slug") val slug: String?)
