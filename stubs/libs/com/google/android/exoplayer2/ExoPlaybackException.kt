// Stand-in for ExoPlayer 2.9's ExoPlaybackException: a playback failure of a type, with its cause.
package com.google.android.exoplayer2

import java.io.IOException

/**
 * Public here, unlike the library, which builds these through createFor factories.
 */
class ExoPlaybackException(val type: Int, cause: Exception) : Exception(cause) {
    val sourceException: IOException get() = causeOf(TYPE_SOURCE)
    val rendererException: Exception get() = causeOf(TYPE_RENDERER)
    val unexpectedException: RuntimeException get() = causeOf(TYPE_UNEXPECTED)

    private fun <T> causeOf(wanted: Int): T {
        check(type == wanted) { "Not a failure of type $wanted" }
        @Suppress("UNCHECKED_CAST")
        return cause as T
    }

    companion object {
        const val TYPE_SOURCE = 0
        const val TYPE_RENDERER = 1
        const val TYPE_UNEXPECTED = 2
    }
}
