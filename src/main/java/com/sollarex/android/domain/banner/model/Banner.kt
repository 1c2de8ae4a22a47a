/*
 * Holds one banner as strings and an active flag; Parcelize generates its Parcelable code for
 * Bundles.
 */
package com.sollarex.android.domain.banner.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Banner(
    val id: String,
    val title: String,
    val date: String,
    val type: String,
    val imgBanner: String,
    val isActive: Boolean,
    val created: String,
    val description: String
): Parcelable
