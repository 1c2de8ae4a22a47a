/*
 * Holds one headline; unlike Banner, its isActive is a String and it is not Parcelable.
 */
package com.sollarex.android.domain.banner.model

data class Headline(
    val id: String,
    val name: String,
    val createdBy: String,
    val createdAt: String,
    val updatedBy: String,
    val updatedAt: String,
    val isActive: String
)
