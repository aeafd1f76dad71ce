// Stand-in for ExoPlayer 2.8 BandwidthMeter: the type AdaptiveTrackSelection.Factory takes (own code).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
