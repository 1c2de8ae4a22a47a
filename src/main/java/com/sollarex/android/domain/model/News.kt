/*
 * Immutable value holding one news item's fields; packageName may be omitted and then takes
 * emptyString().
 */
package com.sollarex.android.domain.model

import com.sollarex.android.util.emptyString

data class News(
    val title: String,
    val time: String,
    val totalLike: Int,
    val description: String,
    val picture: String,
    val packageName: String = emptyString()
)
