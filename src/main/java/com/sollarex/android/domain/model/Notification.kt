/*
 * Immutable value pairing title and receiverTime strings with a read flag.
 */
package com.sollarex.android.domain.model

data class Notification(
    val title: String,
    val receiverTime: String,
    val isRead: Boolean
)
