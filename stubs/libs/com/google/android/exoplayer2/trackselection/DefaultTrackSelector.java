// Stand-in for ExoPlayer 2.9's DefaultTrackSelector: keeps its parameters (video bitrate cap, highest bitrate).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    private volatile Parameters parameters = new Parameters(Integer.MAX_VALUE, false);

    public DefaultTrackSelector() {
    }

    /**
     * The factory is ignored here, while ExoPlayer's selector uses it to make its adaptive track
     * selections.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * This only stores the parameters, where ExoPlayer rejects null and, when they change,
     * invalidates so that tracks are selected again.
     */
    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public ParametersBuilder buildUponParameters() {
        return new ParametersBuilder(parameters);
    }

    public static final class Parameters {
        public final int maxVideoBitrate;
        public final boolean forceHighestSupportedBitrate;

        Parameters(int maxVideoBitrate, boolean forceHighestSupportedBitrate) {
            this.maxVideoBitrate = maxVideoBitrate;
            this.forceHighestSupportedBitrate = forceHighestSupportedBitrate;
        }
    }

    public static final class ParametersBuilder {
        private int maxVideoBitrate;
        private boolean forceHighestSupportedBitrate;

        ParametersBuilder(Parameters from) {
            maxVideoBitrate = from.maxVideoBitrate;
            forceHighestSupportedBitrate = from.forceHighestSupportedBitrate;
        }

        public ParametersBuilder setMaxVideoBitrate(int maxVideoBitrate) {
            this.maxVideoBitrate = maxVideoBitrate;
            return this;
        }

        public ParametersBuilder setForceHighestSupportedBitrate(boolean forceHighestSupportedBitrate) {
            this.forceHighestSupportedBitrate = forceHighestSupportedBitrate;
            return this;
        }

        public Parameters build() {
            return new Parameters(maxVideoBitrate, forceHighestSupportedBitrate);
        }
    }
}
