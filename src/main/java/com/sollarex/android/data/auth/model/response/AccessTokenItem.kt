/*
 * Gson model of the access token response: the token plus the server's result flag and message.
 */
package com.sollarex.android.data.auth.model.response

import com.google.gson.annotations.SerializedName

data class AccessTokenItem(

    @SerializedName("accesstoken")
    val accesstoken: String,

    @SerializedName("resultCode")
    val resultCode: Boolean,

    @SerializedName("resultMessage")
    val resultMessage: String
)
