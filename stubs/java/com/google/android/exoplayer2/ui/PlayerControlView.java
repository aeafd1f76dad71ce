// Stand-in for ExoPlayer 2.8 ui.PlayerControlView: only its VisibilityListener is used by the app (own code).
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {
    private PlayerControlView() {
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
