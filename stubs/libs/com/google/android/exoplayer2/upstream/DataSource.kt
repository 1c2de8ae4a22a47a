// Stand-in for ExoPlayer 2.9's data source factories and bandwidth meter (com.google.android.exoplayer2.upstream);
// the stand-in player reads no media, so they only carry their settings.
package com.google.android.exoplayer2.upstream

import android.content.Context

interface DataSource {
    interface Factory
}

class DefaultBandwidthMeter

class DefaultHttpDataSourceFactory(val userAgent: String) : DataSource.Factory

class DefaultDataSourceFactory(context: Context, val userAgent: String, bandwidthMeter: DefaultBandwidthMeter) : DataSource.Factory
