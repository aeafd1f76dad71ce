// Stand-in for ExoPlayer 2.8 TrackSelector: the type ExoPlayerFactory takes (own code; the stand-in player has one track).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
