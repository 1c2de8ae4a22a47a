// Stand-in for ExoPlayer 2.9's TrackSelection, AdaptiveTrackSelection and TrackSelector.
package com.google.android.exoplayer2.trackselection

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

interface TrackSelection {
    interface Factory
}

class AdaptiveTrackSelection {
    class Factory(val bandwidthMeter: DefaultBandwidthMeter) : TrackSelection.Factory
}

abstract class TrackSelector
