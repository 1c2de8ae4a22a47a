/*
 * Three quality levels, each with an integer type value, highest first.
 */
package com.sollarex.android.util.enums

enum class QualityVideo(val type: Int) {
    HIGH_BITRATE(1500000),
    MIDDLE_BITRATE(720000),
    LOW_BITRATE(180000)
}
