/*
 * Immutable id, title and pathPage value; @Parcelize generates its Parcel code so instances can
 * travel in a Bundle.
 */
package com.sollarex.android.domain.model

import android.os.Parcelable
import com.sollarex.android.util.emptyString
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SubMenu(
    val id: Int,
    val title: String,
    val pathPage: String = emptyString()
) : Parcelable
