// Stand-in for ExoPlayer 2.8 ExoPlaybackException: the error a player reports to onPlayerError (own code).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
