// Stand-in for ExoPlayer 2.8 C: the constants the app reads (own code).
package com.google.android.exoplayer2;

public final class C {
    public static final int INDEX_UNSET = -1;
    /** A time that is not known (yet). */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
