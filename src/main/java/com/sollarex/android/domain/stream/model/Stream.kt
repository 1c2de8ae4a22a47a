/*
 * Carries one result flag, a result message and a stream URL as an immutable value.
 */
package com.sollarex.android.domain.stream.model

data class Stream(
    val resultCode: Boolean,
    val resultMessage: String,
    val streamUrl: String
)
