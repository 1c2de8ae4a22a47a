/*
 * Maps each notification kind to a topic path under /topics/.
 */
package com.sollarex.android.util.enums

enum class NotificationTopicType(val topic: String) {
    LIVE("/topics/live"),
    VOD("/topics/vod")
}
