// Stand-in for ExoPlayer 2.8 TrackSelection: only its Factory type is used (own code).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
