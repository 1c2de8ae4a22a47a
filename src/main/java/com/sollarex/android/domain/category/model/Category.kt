/*
 * Holds one category as a parcelable value; only slug, languageName and languageCode lack
 * defaults, so callers must supply them, and isSelected alone is mutable.
 */
package com.sollarex.android.domain.category.model

import android.os.Parcelable

import com.sollarex.android.util.emptyString

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Category(
    val description: String = emptyString(),
    val image: String = emptyString(),
    val name: String = emptyString(),
    val id: String = emptyString(),
    val version: String = emptyString(),
    var isSelected: Boolean = false,
    val slug: String,
    val languageName: String,
    val languageCode: String
) : Parcelable
