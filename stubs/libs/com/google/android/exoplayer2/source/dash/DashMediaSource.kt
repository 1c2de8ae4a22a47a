// Stand-in for ExoPlayer 2.9's DashMediaSource and DefaultDashChunkSource: a DASH stream a player is prepared with.
package com.google.android.exoplayer2.source.dash

import android.net.Uri
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource

class DashMediaSource private constructor(override val uri: Uri) : MediaSource {
    class Factory(chunkSourceFactory: DefaultDashChunkSource.Factory, manifestDataSourceFactory: DataSource.Factory) {
        fun createMediaSource(uri: Uri) = DashMediaSource(uri)
    }
}

class DefaultDashChunkSource {
    class Factory(dataSourceFactory: DataSource.Factory)
}
