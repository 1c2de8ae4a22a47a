/*
 * Generic Gson envelope for API responses: the payload under "item" goes into data, next to a
 * result flag, message, item count and stream URL, all of which may be null.
 */
package com.sollarex.android.data.apiresponse

import com.google.gson.annotations.SerializedName

class ActHumanityResponse<T> {

    @SerializedName("item")
    var data: T? = null
        private set

    @SerializedName("resultCode")
    val resultCode: Boolean? = null

    @SerializedName("resultMessage")
    val resultMessage: String? = null

    @SerializedName("itemcount")
    val itemcount: Int? = null

    @SerializedName("streamUrl")
    val streamUrl: String? = null
}
