// Stand-in for ExoPlayer 2.8 TrackGroupArray: passed to onTracksChanged; the app reads nothing from it (own code).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    private TrackGroupArray() {
    }
}
