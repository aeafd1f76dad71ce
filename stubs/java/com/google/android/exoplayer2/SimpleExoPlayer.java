// Stand-in for ExoPlayer 2.8 SimpleExoPlayer (a renderer, so no media is decoded): keeps the player's state and a position that moves with the clock (own code).
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * prepare() goes to BUFFERING and, on the next main-looper turn, to READY once the duration is
 * known. The duration is read from the media with MediaMetadataRetriever when it is a local file
 * (file:// or a path) or content:// URI; for a network URL, or when it can't be read, it is a fixed
 * DEFAULT_DURATION_MS. A missing local file is reported through onPlayerError and leaves the player
 * IDLE. While READY with playWhenReady, the position advances with SystemClock.uptimeMillis and a
 * main-looper Handler moves the player to ENDED at the duration. Listeners hear of each change as
 * from a player: onPlayerStateChanged, onLoadingChanged, onTimelineChanged, onTracksChanged,
 * onPositionDiscontinuity and onSeekProcessed.
 */
public class SimpleExoPlayer implements ExoPlayer {
    /** Duration used when the media's own length can't be read cheaply: three minutes. */
    public static final long DEFAULT_DURATION_MS = 180_000;

    private final Context context;
    /**
     * All callbacks run on the main looper, whereas the library delivers events on the looper of
     * the thread that built the player.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = this::checkEnded;
    private Runnable pendingReady;

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private long positionClock;
    private long durationMs = C.TIME_UNSET;
    private boolean released;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // resetState is ignored here; the library also uses it to clear the timeline and manifest.
        if (released) {
            return;
        }
        cancelPending();
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        durationMs = C.TIME_UNSET;
        Uri uri = mediaSource instanceof ExtractorMediaSource ? ((ExtractorMediaSource) mediaSource).getUri() : null;
        setState(STATE_BUFFERING);
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(new Timeline(), null, TIMELINE_CHANGE_REASON_PREPARED);
            listener.onLoadingChanged(true);
        }
        // Readiness comes one main-looper turn after prepare and rests on file metadata, not on
        // loading and decoding the media as the library does.
        pendingReady = () -> onSourceReady(uri);
        handler.post(pendingReady);
    }

    private void onSourceReady(Uri uri) {
        pendingReady = null;
        File file = localFile(uri);
        if (file != null && !file.isFile()) {
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(false);
                listener.onPlayerError(new ExoPlaybackException(new FileNotFoundException(file.getPath())));
            }
            setState(STATE_IDLE);
            return;
        }
        durationMs = readDuration(uri, file);
        positionMs = Math.min(positionMs, durationMs);
        positionClock = SystemClock.uptimeMillis();
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(false);
            // Tracks are always reported empty, unlike the library, which lists the media's actual
            // track groups.
            listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
        }
        setState(positionMs >= durationMs ? STATE_ENDED : STATE_READY);
        scheduleEnd();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        positionClock = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        scheduleEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(windowIndex, 0);
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (released) {
            return;
        }
        this.windowIndex = windowIndex;
        long target = Math.max(0, positionMs);
        this.positionMs = durationMs == C.TIME_UNSET ? target : Math.min(target, durationMs);
        positionClock = SystemClock.uptimeMillis();
        if (state == STATE_IDLE) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (state == STATE_ENDED && this.positionMs < durationMs) {
            setState(STATE_READY);
        } else if (state == STATE_READY && this.positionMs >= durationMs) {
            setState(STATE_ENDED);
        }
        scheduleEnd();
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onSeekProcessed();
            }
        });
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_READY && playWhenReady) {
            // Position is extrapolated from the uptime clock since the last anchor and capped at
            // the duration, not taken from rendered output.
            long position = positionMs + (SystemClock.uptimeMillis() - positionClock);
            return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
        }
        return positionMs;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    /** Stops all timing; the player reports nothing afterwards. */
    @Override
    public void release() {
        released = true;
        cancelPending();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void cancelPending() {
        handler.removeCallbacks(endCheck);
        if (pendingReady != null) {
            handler.removeCallbacks(pendingReady);
            pendingReady = null;
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (state == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void checkEnded() {
        if (state != STATE_READY || !playWhenReady) {
            return;
        }
        long position = getCurrentPosition();
        if (position < durationMs) {
            scheduleEnd();
            return;
        }
        positionMs = durationMs;
        positionClock = SystemClock.uptimeMillis();
        setState(STATE_ENDED);
    }

    private static File localFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        return null;
    }

    private long readDuration(Uri uri, File file) {
        if (file == null && (uri == null || !"content".equals(uri.getScheme()))) {
            // Network and other non-local URIs get the fixed three-minute duration, where the
            // library reports the stream's real length once it is known.
            return DEFAULT_DURATION_MS;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (file != null) {
                retriever.setDataSource(file.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long value = duration == null ? 0 : Long.parseLong(duration.trim());
            return value > 0 ? value : DEFAULT_DURATION_MS;
        } catch (RuntimeException e) {
            return DEFAULT_DURATION_MS;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
