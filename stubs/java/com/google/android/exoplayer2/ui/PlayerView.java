// Stand-in for ExoPlayer 2.8 ui.PlayerView (a renderer, so no video is drawn): a FrameLayout whose tap shows or hides a play/pause control (own code).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Tapping the view toggles the controls, telling the VisibilityListener VISIBLE or GONE; the control
 * is one button that flips the player's playWhenReady.
 */
public class PlayerView extends FrameLayout {
    private final Button playPauseButton;
    private Player player;
    private PlayerControlView.VisibilityListener visibilityListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playPauseButton = new Button(context);
        playPauseButton.setVisibility(GONE);
        playPauseButton.setOnClickListener(v -> {
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                updateButton();
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> setControllerVisible(playPauseButton.getVisibility() != VISIBLE));
    }

    public void setPlayer(Player player) {
        this.player = player;
        updateButton();
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    private void setControllerVisible(boolean visible) {
        updateButton();
        playPauseButton.setVisibility(visible ? VISIBLE : GONE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateButton() {
        playPauseButton.setText(player != null && player.getPlayWhenReady() ? "Pause" : "Play");
    }
}
