/*
 * Pairs each main menu entry with a position from 0 to 3.
 */
package com.sollarex.android.util.enums

enum class MainMenuType(val position: Int) {
    HOME(0),
    PROGRAM(1),
    POPULAR(2),
    LIVE(3)
}
