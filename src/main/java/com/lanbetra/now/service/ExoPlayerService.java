/*
 * Runs audio playback in a bound Android service built around one ExoPlayer, which is created
 * lazily. Clients bind, get the instance through PlayerBinder.getService, register a
 * PlayerCallback, then call playTrack or playUrl, followed by play, pause and seekTo. Calls to
 * notifyProgress push a clamped position and duration back to the callback. playTrack routes each
 * track URL through an HTTP caching proxy chosen by track type. startPlayback builds a new media
 * source for each URL but reuses the player, bandwidth meter and data-source factory. Audio-focus
 * changes, a partial wake lock and the player's state listener tie playback to the system, the
 * notification, media-button state and an EventBus event.
 */
package com.lanbetra.now.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.R;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.receiver.MediaButtonCenter;
import com.lanbetra.now.util.CacheManager;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.NotificationUtil;
import com.lanbetra.now.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ExoPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener{
    private static String TAG = ExoPlayerService.class.getSimpleName();

    /**
     * Created by the first startPlayback and reused for later URLs; onDestroy releases it and sets
     * it to null, so every public control method checks it for null first.
     */
    private ExoPlayer player;
    private MediaSource mediaSource;
    /**
     * Built once with the bandwidth meter, so every media source shares the same data-source
     * factory.
     */
    private DataSource.Factory dataSourceFactory;
    private DefaultBandwidthMeter bandwidthMeter;
    private final IBinder binder = new PlayerBinder();
    /**
     * Original, unproxied URL of the track last passed to playTrack; playUrl leaves it unchanged.
     */
    private String currentUrl = null;
    /**
     * Single listener slot: setCallback replaces any earlier callback, and null silences
     * everything forwarded from playerListener and notifyProgress.
     */
    private PlayerCallback callback;
    /**
     * Proxy picked by the last playTrack, either the daily one or the general one; it is kept so
     * the next playTrack can unregister the listener on that same server.
     */
    private HttpProxyCacheServer proxyCacheServer;
    /**
     * Set only when playTrack starts an uncached track through the proxy; the next playTrack
     * unregisters it and clears it before switching.
     */
    private TrackCacheListener cacheListener;
    private PowerManager.WakeLock wakeLock = null;
    private WifiManager.WifiLock wifiLock = null;
    private NotificationManager notificationManager;
    /**
     * Built once in onCreate; this same instance is passed to startForeground and re-shown on
     * every player state change.
     */
    private Notification notification;

    /**
     * 行为回调
     */
    public interface PlayerCallback {
        void onTracksChanged2();
        void onLoadingChanged2(boolean isLoading);
        void onPlayerStateChanged2(boolean playWhenReady, int playbackState);
        /**
         * Receives values already clamped by notifyProgress: both are non-negative and position is
         * never above duration.
         */
        void onProgress(long position, long duration);
        void onPrepared();
    }


    public void setCallback(PlayerCallback cb) {
        callback = cb;
    }

    /**
     * Gives up the focus held with this service as listener; only onDestroy calls it.
     */
    private void abandonAudioFocus2() {
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(this);
        Logger.logDebugMessage(TAG, "=== abandonAudioFocus 释放Audio焦点===");
    }

    /**
     * Requests permanent focus on the music stream with this service as listener; the result is
     * only logged, so playback goes ahead even when the request is refused.
     */
    private void requestAudioFocus2() {
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = am.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        Logger.logVerboseArgs(TAG, "=== requestAudioFocus 申请Audio焦点 state: %s===", result);
    }


    /**
     * Returned from onBind; getService gives clients in the same process a direct reference to the
     * running service.
     */
    public class PlayerBinder extends Binder {

        public ExoPlayerService getService() {
            return ExoPlayerService.this;
        }
    }

    /**
     * Re-posts the notification built in onCreate under id 1001, the same id used by
     * startForeground and cancelled by cancelNotification.
     */
    private void showNotification() {
        NotificationUtil.showPlayNotification(notification, 1001);
    }

    private void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1001);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logStart(TAG,"onCreate");
        MediaButtonCenter.register((AudioManager)getSystemService(AUDIO_SERVICE));
        requestAudioFocus2();
        notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notification = new Notification.Builder(this,
                    NotificationUtil.playChannelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
        } else if (Build.VERSION.SDK_INT >= 16) {
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
        }else{
            notification = new Notification();
        }
        // The channel is created before startForeground, and the service is moved to the
        // foreground only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationUtil.createChannel(
                    NotificationUtil.playChannelId,
                    NotificationUtil.playChannelName,
                    NotificationManager.IMPORTANCE_LOW,
                    notificationManager);
            startForeground(1001, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        abandonAudioFocus2();
        MediaButtonCenter.unregister((AudioManager)getSystemService(AUDIO_SERVICE));
        cancelNotification();
        releaseWakeLock();
        if(player != null) {
            player.release();
            player = null;
        }
    }


    /**
     * Plays a URL directly, without the caching proxy; currentUrl and any registered cache
     * listener stay as they were.
     */
    public void playUrl(String url, boolean isPlay) {
        startPlayback(url, isPlay);

    }

    /**
     * Turns the track into a proxy URL and starts it; a null track is ignored. Example: an
     * uncached track of type "daily" gets the daily proxy and a new listener registered for its
     * original URL. The proxy URL is then handed to startPlayback, so the download fills the cache
     * while it plays.
     */
    public  void playTrack(Track playTrack, boolean isPlay) {
        if(playTrack == null) return;
        // Detaches the previous track's listener first, using the URL it was registered under, so
        // progress from the old download no longer reaches it.
        if(proxyCacheServer != null && cacheListener != null) {
            proxyCacheServer.unregisterCacheListener(cacheListener, cacheListener.track.getUrl());
            cacheListener = null;
        }
        currentUrl = playTrack.getUrl();
        String url = currentUrl;
        if("daily".equals(playTrack.getType())) {
            proxyCacheServer = CacheManager.getInstance().getDailyProxyServer();
        }else {
            proxyCacheServer = CacheManager.getInstance().getProxyServer();
        }
        // A cached file is served through the proxy with no listener. Otherwise, a failed network
        // check only shows a toast, and playback is still attempted.
        if(proxyCacheServer.isCached(url)) {
            url = proxyCacheServer.getProxyUrl(url);
        }else {
            if(!CourseRouter.isNetworkConnected()) {
                ToastUtil.showLongToastRes(R.string.network_connection_error);
            }
            cacheListener = new TrackCacheListener(playTrack);
            proxyCacheServer.registerCacheListener(cacheListener, url);
            url = proxyCacheServer.getProxyUrl(url);
        }
        startPlayback(url, isPlay);
    }

    /**
     * 播放音频
     */
    private void startPlayback(String acceptUrl, boolean isPlay) {
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter();
        }

        // The factory labels its requests with a user agent built from the app and the name "now".
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSourceFactory(
                    this, Util.getUserAgent(this, "now"), bandwidthMeter);
        }

        // The listener is added only when the player is created, so it is never attached twice.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(this,
                    new DefaultTrackSelector(
                            new AdaptiveTrackSelection.Factory(bandwidthMeter)));
            player.addListener(playerListener);
        }

        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(acceptUrl));
        player.prepare(mediaSource);
        if (isPlay) {
            requestAudioFocus2();
        }
        player.setPlayWhenReady(isPlay);
        if (callback != null) {
            callback.onPrepared();
        }
    }

    /**
     * Does nothing before the first startPlayback. Otherwise it requests focus again, resumes, and
     * takes the wake lock so the CPU keeps running with the screen off.
     */
    public  void play() {
        if (player != null) {
            requestAudioFocus2();
            player.setPlayWhenReady(true);
            acquireWakeLock();
        }
    }

    /**
     * Releases the wake lock along with pausing; audio focus is kept.
     */
    public  void pause(){
        if (player != null) {
            player.setPlayWhenReady(false);
            releaseWakeLock();
        }
    }

    public void seekTo(long progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }


    public long getCurrentPosition() {
        return (player == null) ? 0 : player.getCurrentPosition();
    }


    /**
     * Returns 0 before a player exists; ExoPlayer reports a negative duration while it is unknown,
     * which notifyProgress clamps.
     */
    public long getDuration() {
        return (player == null) ? 0 : player.getDuration();
    }


    /**
     * Reports the play-when-ready flag, so it is already true while buffering and false right
     * after pause.
     */
    public boolean isPlaying() {
        return (player == null) ? false : player.getPlayWhenReady();
    }


    // 音频焦点变化监听
    @Override
    public void onAudioFocusChange(int focusChange) {
        // A focus gain resumes only playback that a transient loss paused, ramping the volume up.
        // A permanent loss pauses through PlayerController.pausePlayback instead of pause. A
        // transient loss pauses locally and sets pausedByFocusLoss, and a duck request starts a
        // ramp down. Any exception is caught and logged.
        try {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger.logDebugMessage(TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
                    if(player != null && !isPlaying() && pausedByFocusLoss) {
                        // Cancels a pending ramp-down before starting the ramp-up so the two loops
                        // don't alternate.
                        volumeHandler.removeMessages(0);
                        volumeHandler.sendEmptyMessage(1);
                        pausedByFocusLoss = false;
                        play();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS: // 当有某个应用想要播放音频，播放音频时，其他音频停止
                    Logger.logDebugMessage(TAG, "AudioFocus: received AUDIOFOCUS_LOSS");
                    if(player != null && isPlaying()) {
                        PlayerController.getInstance().pausePlayback();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:// 收到短暂停止音频焦点
                    Logger.logDebugMessage(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                    if(player != null && isPlaying()) {
                        pausedByFocusLoss = true;
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    volumeHandler.removeMessages(1);
                    volumeHandler.sendEmptyMessage(0);
                    break;
            }
        }catch (Exception e) {
            Logger.logDebugError(TAG, "=== onAudioFocusChange 异常===", e);
        }

    }

    /**
     * Level changed by volumeHandler in steps of 0.1 and passed to applyVolume.
     */
    private float volume = 0.2f;
    /**
     * Set only when a transient loss actually paused playback; cleared when a later gain resumes
     * it.
     */
    private boolean pausedByFocusLoss = false;
    /**
     * Message 0 steps the volume down and message 1 steps it up, each re-sending itself every 100
     * ms until it reaches its bound. Example for message 0 starting at 1.0: 0.9, 0.8 and so on,
     * until the value is no longer above 0.4. It is then pinned to 0.4 and no further message is
     * sent.
     */
    private Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    volume -= 0.1f;
                    if(volume > 0.4f) {
                        sendEmptyMessageDelayed(0, 100);
                    }else {
                        volume = 0.4f;
                    }
                    applyVolume(volume);
                    break;
                case 1:
                    volume += 0.1f;
                    if(volume < 1f) {
                        sendEmptyMessageDelayed(1, 100);
                    }else {
                        volume = 1f;
                    }
                    applyVolume(volume);
                    break;
            }
        }
    };

    private void applyVolume(float vol) {
    }


    /**
     * Does nothing without a callback. The position is first capped to the duration, then
     * negatives are raised to 0. Example: position 5000 with a negative, unknown duration first
     * takes that negative value, then both become 0, and (0, 0) is reported.
     */
    public void notifyProgress() {
        if(callback == null) return;
        long currentPosition = getCurrentPosition();
        long duration = getDuration();
        if (currentPosition > duration) {
            currentPosition = duration;
        }
        if (duration < 0) {
            duration = 0;
        }
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        callback.onProgress(currentPosition, duration);
    }

    /**
     * Holds one track so it can unregister itself using that track's URL.
     */
    class TrackCacheListener implements CacheListener {

        Track track;

        private TrackCacheListener(Track track) {
            this.track = track;
        }

        // 缓存完成后移除监听
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            // Unregisters only when the download reaches 100 and the cache file path ends with
            // .music; the outer cacheListener field stays set until the next playTrack clears it.
            if(percentsAvailable == 100 && cacheFile != null
                    && cacheFile.getPath().endsWith(".music")
                    && proxyCacheServer != null && cacheListener != null
                    && track != null) {
                proxyCacheServer.unregisterCacheListener(this, track.getUrl());
            }
        }
    }




    /**
     * Forwards track, loading and state changes to the callback; the other events return without
     * doing anything.
     */
    Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            if(callback == null) return;
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if(callback == null) return;
            callback.onTracksChanged2();
            Log.e("tag","=====onTracksChanged======");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            if(callback == null) return;
            callback.onLoadingChanged2(isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if(callback != null) {
                callback.onPlayerStateChanged2(playWhenReady, playbackState);
            }
            // Unlike the other events, these steps run even without a callback: the notification
            // is refreshed, media-button state follows isPlaying, and a BaseEvent with code
            // 1048581 is posted on EventBus.
            showNotification();
            MediaButtonCenter.updatePlaybackState(isPlaying());
            EventBus.getDefault().post(new BaseEvent(1048581));
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            if(callback == null) return;
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            if(callback == null) return;
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if(callback == null) return;
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            if(callback == null) return;
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            if(callback == null) return;
        }

        @Override
        public void onSeekProcessed() {
            if(callback == null) return;
        }
    };

    /**
     * Creates and acquires a partial wake lock only when none is held, so repeated play calls take
     * it once. Because it is not reference-counted, a single release frees it.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PlayerService");
            wakeLock.setReferenceCounted(false);
            if(wakeLock != null) wakeLock.acquire();
        }
    }
    /**
     * Releases the lock and forgets it; does nothing when none is held.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

}
