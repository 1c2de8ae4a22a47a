// Stand-in for ExoPlayer 2.9's MediaSource and ExtractorMediaSource: the media a player is prepared with.
package com.google.android.exoplayer2.source

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource

interface MediaSource {
    val uri: Uri
}

/** Progressive media (mp3, mp4). */
class ExtractorMediaSource private constructor(override val uri: Uri) : MediaSource {
    class Factory(dataSourceFactory: DataSource.Factory) {
        fun createMediaSource(uri: Uri) = ExtractorMediaSource(uri)
    }
}
