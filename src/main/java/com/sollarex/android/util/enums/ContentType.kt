/*
 * Maps each content kind to the lowercase string in content.
 */
package com.sollarex.android.util.enums

enum class ContentType(val content: String) {
    TV("tv"),
    TVOD("tvod"),
    VOD("vod")
}
