/*
 * Domain language model holding only an id, Parcelable for passing between Android components.
 */
package com.sollarex.android.domain.language.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Language(
    val id: Int
) : Parcelable
