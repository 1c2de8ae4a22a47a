/*
 * Gson-mapped stream authorization response, converted to the domain Stream.
 */
package com.sollarex.android.data.stream.model

import com.sollarex.android.domain.stream.model.Stream
import com.google.gson.annotations.SerializedName

data class StreamItem(
    @field:SerializedName("resultCode")
    val resultCode: Boolean?,
    @field:SerializedName("resultMessage")
    val resultMessage: String?,
    @field:SerializedName("streamUrl")
    val streamUrl: String?
) {
    /**
     * Null fields become false or empty strings, so an absent resultCode reads as failure.
     */
    fun toStream(): Stream {
        return Stream(
            resultCode ?: false,
            resultMessage.orEmpty(),
            streamUrl.orEmpty()
        )
    }
}
