// Stand-in for ExoPlayer 2.8 PlaybackParameters: the type of onPlaybackParametersChanged (own code; the stand-in player always plays at normal speed).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() {
    }
}
