/*
 * Only isSelected is mutable, and it counts in equals/hashCode, so toggling it changes equality.
 */
package com.sollarex.android.domain.model

import com.sollarex.android.util.emptyString

data class TvNews(
    val title: String,
    val img: Int,
    val program: String = emptyString(),
    var isSelected: Boolean = false
)
