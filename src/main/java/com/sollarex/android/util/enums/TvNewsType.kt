/*
 * Five list kinds, each given a distinct integer from 1 to 5.
 */
package com.sollarex.android.util.enums

enum class TvNewsType(val type: Int) {
    PROGRAM(1),
    POPULAR(2),
    SEARCH(3),
    BANNER(4),
    NOTIFICATION(5)
}
