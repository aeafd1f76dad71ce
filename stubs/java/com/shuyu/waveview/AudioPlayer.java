// Stand-in for the AudioWaveView library's (com.shuyu.waveview) AudioPlayer: plays a file or URL with android.media.MediaPlayer and reports to the handler (0 complete, 1 position ms, 2 prepared with duration ms, -28 error).
package com.shuyu.waveview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

public class AudioPlayer {
    public static final int HANDLER_COMPLETE = 0;
    public static final int HANDLER_CUR_TIME = 1;
    public static final int HANDLER_PREPARED = 2;
    public static final int HANDLER_ERROR = -28;

    private static final int POSITION_INTERVAL_MS = 500;

    private final Handler handler;
    private MediaPlayer mediaPlayer;

    private final Runnable positionTick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.obtainMessage(HANDLER_CUR_TIME, mediaPlayer.getCurrentPosition()).sendToTarget();
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    public AudioPlayer(Context context, Handler handler) {
        this.handler = handler;
    }

    /** Plays from the start; the handler gets 2 once it is prepared. */
    public boolean playUrl(String url) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            handler.obtainMessage(HANDLER_PREPARED, mp.getDuration()).sendToTarget();
            startTicks();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(positionTick);
            handler.sendEmptyMessage(HANDLER_COMPLETE);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(positionTick);
            handler.sendEmptyMessage(HANDLER_ERROR);
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            handler.sendEmptyMessage(HANDLER_ERROR);
            return false;
        }
    }

    /** Resumes after pause(). */
    public void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            startTicks();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(positionTick);
    }

    public void stop() {
        handler.removeCallbacks(positionTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startTicks() {
        handler.removeCallbacks(positionTick);
        handler.post(positionTick);
    }
}
