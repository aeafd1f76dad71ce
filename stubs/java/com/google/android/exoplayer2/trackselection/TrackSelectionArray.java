// Stand-in for ExoPlayer 2.8 TrackSelectionArray: passed to onTracksChanged; the app reads nothing from it (own code).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public TrackSelectionArray() {
    }
}
