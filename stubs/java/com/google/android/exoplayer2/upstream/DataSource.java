// Stand-in for ExoPlayer 2.8 DataSource: only its Factory type is used (own code).
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
