// Stand-in for ExoPlayer 2.9's HlsMediaSource: an HLS stream a player is prepared with.
package com.google.android.exoplayer2.source.hls

import android.net.Uri
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource

class HlsMediaSource private constructor(override val uri: Uri, val allowChunklessPreparation: Boolean) : MediaSource {
    class Factory(dataSourceFactory: DataSource.Factory) {
        private var allowChunklessPreparation = false

        fun setAllowChunklessPreparation(allow: Boolean) = apply { allowChunklessPreparation = allow }

        fun createMediaSource(uri: Uri) = HlsMediaSource(uri, allowChunklessPreparation)
    }
}
