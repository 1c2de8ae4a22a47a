package com.zenbevex.nucleo.data.model

import com.google.gson.annotations.SerializedName

/**
 * The API's answer envelope; Gson fills the fields by reflection.
 */
class ApiResponse<T> {

    @SerializedName("item")
    val data: T? = null

    @SerializedName("resultCode")
    val resultCode: Boolean? = null

    @SerializedName("resultMessage")
    val resultMessage: String? = null
}
