// Stand-in for ExoPlayer 2.8 DefaultBandwidthMeter (own code; the stand-in player measures nothing).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
    public DefaultBandwidthMeter() {
    }
}
