/*
 * Plays the raw end_try_listen sound through one static MediaPlayer created on demand. The player
 * is released and the field cleared when playback completes or reports an error, so the next call
 * creates a fresh one.
 */
package com.lanbetra.now.util;

import android.media.MediaPlayer;

import com.lanbetra.now.App;
import com.lanbetra.now.R;

public class TryListenPlayer {

    private static MediaPlayer player;

    public static void playTryListenSound() {
        // A new player is created only when the field is null, which is the case on the first call
        // and after each finished or failed playback.
        if (player == null) {
            player = MediaPlayer.create(App.getContext(), R.raw.end_try_listen);
        }
        player.setOnCompletionListener(mediaPlayer -> {
            releasePlayer(mediaPlayer);
        });
        player.setOnErrorListener((mediaPlayer, what, extra) -> {
            return releasePlayerOnError(mediaPlayer, what, extra);
        });
        player.start();
    }

    private static void releasePlayer(MediaPlayer mediaPlayer) {
        player.release();
        player = null;
    }

    private static boolean releasePlayerOnError(MediaPlayer mediaPlayer, int what, int extra) {
        player.release();
        player = null;
        return false;
    }

}
