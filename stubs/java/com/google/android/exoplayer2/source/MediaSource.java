// Stand-in for ExoPlayer 2.8 MediaSource: the media a player is prepared with (own code).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
