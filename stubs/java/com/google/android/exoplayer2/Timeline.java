// Stand-in for ExoPlayer 2.8 Timeline: passed to onTimelineChanged; the app reads nothing from it (own code).
package com.google.android.exoplayer2;

public class Timeline {
}
