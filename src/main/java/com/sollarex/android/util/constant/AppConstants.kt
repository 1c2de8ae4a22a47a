/*
 * Holds shared string constants: the preferences file name, the notification channel name and id,
 * web links, and endpoint path segments.
 */
package com.sollarex.android.util.constant

object AppConstants {
    const val PREF_NAME = "PREF_NAME"

    const val NOTIFICATION_CHANNEL_NAME = "act_tv"
    const val NOTIFICATION_CHANNEL_ID = "act_tv_channel_id"

    // links
    const val LINK_ACT_ID = "https://foundation.example/"
    /**
     * Joined at compile time, so it follows any change to LINK_ACT_ID.
     */
    const val LINK_ACT_DONASI = LINK_ACT_ID + "donasi"
    const val LINK_ACT_NEWS = "https://news.foundation.example/"

    // end Point
    const val END_POINT_ABOUT_US = "tentang_kami"
    const val END_POINT_PRIVACY = "privacy"
    const val END_POINT_TNC = "terms_of_use"
    const val END_POINT_CONTACT_US = "hubungi_kami"

}
