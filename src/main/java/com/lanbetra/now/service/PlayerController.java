/*
 * Process-wide singleton that binds to ExoPlayerService and drives playback for course tracks,
 * daily tracks and voices. Callers call getInstance and then bindPlayService. When the service
 * connects, the player reference is set, the last track is restored, a one-second timer starts
 * counting listened seconds, and player callbacks are installed that fan out to the registered
 * PlayerListeners. Most control methods do nothing while the player is still null. When a track
 * ends, onTrackFinished chooses what plays next by play mode and reports the finished track
 * through PlayReporter.
 */
package com.lanbetra.now.service;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.lanbetra.now.App;
import com.lanbetra.now.activity.voice.PlayVoiceCompleteActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DayVoice;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.common.Constants;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.pay.DialogHelper;
import com.lanbetra.now.util.CountdownTimer;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.SpUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 全局Player控制类（单例）
 */
public class PlayerController {

    public static final String TAG = "b";
    private ServiceConnection serviceConnection;
    private ExoPlayerService player;
    private Context context;
    private Track currentTrack;
    private Course currentCourse;
    private DayVoice currentVoice;
    /**
     * playMode 0 stops after a track unless a countdown is running, 1 repeats the track and 2
     * moves through the list. trackSequence is the current track's position in its course;
     * playPrevious treats 1 as the first.
     */
    private int currentTrackId = 0, playMode = 0, trackSequence;
    private PlaybackStatusListener statusListener;
    private CountdownTimer countdownTimer;
    /**
     * True while a countdown is ticking. It makes end-of-track handling replay or wrap around
     * instead of stopping, and it lets play/pause state changes drive the countdown.
     */
    private Boolean timerActive = false;
    /**
     * Prevents binding twice and unbinding a connection that is not bound.
     */
    private boolean serviceBound = false; // 服务已绑定
    private static PlayerController instance;
    private List<PlayerListener> playerListeners;

    private PlayerController(Context context) {
        // getInstance always passes the application instance here.
        this.context = context;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ExoPlayerService.PlayerBinder binder = (ExoPlayerService.PlayerBinder) service;
                // Until this runs, player is null. attachPlayerCallbacks then restores the last
                // track and starts the progress timer. A disconnect leaves player unchanged.
                player = binder.getService();
                attachPlayerCallbacks(player);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    /**
     * Lazy double-checked creation. release and stopPlayback set instance back to null, so the
     * next call builds a fresh controller that must be bound again.
     */
    public static PlayerController getInstance() {
        if (instance == null) {
            synchronized (PlayerController.class) {
                if (instance == null) {
                    instance = new PlayerController(App.getInstance());
                }
            }
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public ExoPlayerService getPlayer() {
        return player;
    }

    public void bindPlayService() {
        Logger.logDebugMessage(TAG, "=== 绑定播放服务 ===");
        if (!serviceBound) {
            Intent intent = new Intent(context, ExoPlayerService.class);
            // BIND_AUTO_CREATE starts the service if it is not running; the bind result is stored
            // as the bound flag.
            serviceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void release() {
        Logger.logDebugMessage(TAG, "=== 解绑播放服务 ===");

        try {
            if (serviceBound) {
                context.unbindService(serviceConnection);
                serviceBound = false;
            }

            // The service is stopped and the singleton dropped only when nothing is playing.
            // Otherwise playback goes on in the service after unbinding.
            if (player != null && !player.isPlaying()) {
                Logger.logDebugMessage(TAG, "=== 关闭播放器服务 ===");
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
                context.stopService(new Intent(context, ExoPlayerService.class));
                instance = null;
            }
        } catch (Exception e) {
            Logger.logDebugError(TAG, "=== 解绑播放服务出错 ===", e);
        } finally {
            // Runs whether or not unbinding threw, so counting restarts at zero.
            tickCount = 0;
        }
    }

    public void restoreLastTrack() {
        // Restores the id saved by saveLastTrackId, and does nothing while something is already
        // playing. It passes false to startTrack, so no stats for a previous track are reported.
        if (isPlaying())
            return;

        String trackId = SpUtil.getInstance().getString("last_track_id", null);
       Log.d(TAG, "=== 恢复上次播放曲目Id %s ===" + trackId);
        if (TextUtils.isEmpty(trackId)) {
            return;
        }
        Track track = TrackManager.getInstance().getTrackDao().queryById(trackId);
        if (track == null) {
            return;
        }
        Log.d(TAG, "=== 恢复上次播放曲目 %s ===" + track);

        try {
            boolean success = startTrack(track, false);
            if (!success) {
                throw new Exception("Load File Fail");
            }
        } catch (Exception e) {
            /**
             * 上次播放的曲目加载失败时，改用默认曲目重试
             */
            if (!Constants.DEFAULT_TRACK_IDS[0].equals(trackId)) {
                // Falls back to the first default track. The equality check ends the recursion
                // when the default track itself fails to load.
                SpUtil.getInstance().saveString("last_track_id", Constants.DEFAULT_TRACK_IDS[0]);
                restoreLastTrack();
            }
        }
    }

    public synchronized void togglePlayPause() {
        if (player != null) {
            if (player.isPlaying()) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        }else {
            Logger.logFatal(TAG, "=== 播放服务为空 ===");
        }
    }

    public void pausePlayback() {
        // The flag is cleared on every pause request, even when nothing is playing;
        // onPlayerStateChanged2 sets it back to true while playing.
        SpUtil.getInstance().saveBoolean("close_app_exception",false);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumePlayback() {
        if (player != null && !player.isPlaying()) {
            player.play();
        }
    }

    public synchronized boolean playNext() {
        // small_num is treated as the last sequence number. For example, with small_num 10 and
        // trackSequence 10, nothing happens and false is returned.
        if (trackSequence >= currentCourse.getSmall_num()) {
            return false;
        }
        trackSequence++;
        //Check whether track exists
        Track track = TrackManager.getInstance().findTrack(currentCourse.getId(), trackSequence);
        if (track != null) {
            currentTrack = track;
            playTrack(currentTrack);
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean playPrevious() {
        // Sets advancePending to false when the previous track plays, and to true when no track
        // exists at that sequence.
        if (trackSequence == 1) {
            return false;
        }
        trackSequence--;
        Track track = TrackManager.getInstance().findTrack(currentCourse.getId(), trackSequence);
        if (track != null) {
            currentTrack = track;
            playTrack(currentTrack);
            advancePending = false;
            return true;
        } else {
            advancePending = true;
            return false;
        }

    }

    public int getCurrentTrackId() {
        // Returns -1 when the service is not bound or no track is loaded.
        if(player != null ){
            return (getCurrentTrack()==null) ? -1:getCurrentTrack().getId();
        }
        return -1;
    }

    public boolean isPlaying() {
        if (player != null)
            return player.isPlaying();
        return false;
    }

    public boolean isCurrentTrackPlaying(int id) {
        if (currentTrack == null)
            return false;
        else
            return (isPlaying() && (id == currentTrack.getId()));
    }

    public boolean isCurrentTrackPaused(int id) {
        if (currentTrack == null)
            return false;
        else
            return (!isPlaying() && id == currentTrack.getId());
    }

    /**
     * tickCount counts one per second of actual playback, and listenedSeconds copies it. tickCount
     * is reset on prepare, on track change, at the end of playback and on release, while
     * listenedSeconds is cleared once its track has been reported.
     */
    public int tickCount = 0, listenedSeconds = 0;
    private Disposable progressDisposable;

    /**
     * Emits at once and then every second, observed on the main thread. Only seconds in which the
     * player is actually playing are counted, so paused time is never reported. Any earlier
     * subscription is disposed first so that ticks are not counted twice.
     */
    public void startProgressTimer() { //播放进度记时
        Logger.logWarn(TAG, "=== 开始刷新 ===");
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(IoMainTransformers.ioToMain())
                .subscribe((Consumer<Long>) aLong -> {
                    if (player != null && player.isPlaying()) {
                        player.notifyProgress();
                        tickCount++;
                        listenedSeconds = tickCount;
                    }

                });
    }

    /**
     * startCountdown sends formatted remaining time through onError on every tick and calls
     * onFinished when the countdown ends.
     */
    public interface PlaybackStatusListener {

        void onError(String msg);

        void onFinished();
    }

    /**
     * Receives the player callbacks forwarded in attachPlayerCallbacks, with progress given as a
     * percentage.
     */
    public interface PlayerListener {
        void onPlayingChanged(boolean isPlaying);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onCompleted();

        void onProgress(long progress, long pos, long duration);
    }

    public void setStatusListener2(PlaybackStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void addPlayerListener(PlayerListener listener) {
        if (playerListeners == null) {
            // Created on the first add. Duplicate registrations are kept, so a listener added
            // twice is notified twice.
            playerListeners = new ArrayList();
        }
        playerListeners.add(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        if (playerListeners != null) {
            playerListeners.remove(listener);
        }
    }

    public void startCountdown(Long minutes) {
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer();
        }
        // One CountdownTimer is reused. Each tick marks the timer active; when it finishes,
        // playback pauses unless minutes is 0.
        countdownTimer.startCountdown(minutes, new CountdownTimer.TimerListener() {
            @Override
            public void onTick(long millis) {
                if (statusListener != null) {
                    statusListener.onError(CountdownTimer.formatTime(millis));
                }
                timerActive = true;
            }

            @Override
            public void onFinish() {
                if (statusListener != null) {
                    statusListener.onFinished();
                }
                timerActive = false;
                if (minutes != 0) {
                    pausePlayback();
                }
            }
        });
    }

    private void saveLastTrackId() {
        // Ids 0 and 1 are never saved. Nothing is saved without a course or for station courses,
        // for example voices, which set currentCourse to null.
        if (currentTrackId != 1 && currentTrackId != 0) {
            if (currentCourse != null && !currentCourse.isStation()) {
                SpUtil.getInstance().saveString("last_track_id", String.valueOf(currentTrackId));
            }
        }
    }

    public Track getCurrentTrack() {
        return currentTrack;
    }

    public Course getCurrentCourse() {
        return currentCourse;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int mode) {
        playMode = mode;
    }

    public int getDuration() {
        if (player != null) {
            // Milliseconds, as the 15000 ms steps in the seek methods show, cast to int; 0 when
            // unbound.
            return (int) player.getDuration();
        } else {
            return 0;
        }
    }

    public int getPosition() {
        if (player != null) {
            return (int) player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public void seekBack() {
        try {
            if (player != null) {
                // Jumps 15000 ms back, clamped at 0, and resumes playback. For example, a position
                // of 9000 ms seeks to 0.
                int pos = getPosition() - 15 * 1000;
                if (pos < 0)
                    player.seekTo(0);
                else
                    player.seekTo(pos);
                if (!player.isPlaying()){
                    player.play();
                }
            }
        } catch (Exception e) {
            Logger.logDebugError(TAG, "=== Seek测试有误 ===", e);
        }
    }

    public void seekForward() {
        if (player != null) {
            // Jumps 15000 ms forward. Past the end it seeks to the duration and does not resume;
            // otherwise it resumes.
            int pos = getPosition() + 15 * 1000;
            int max = getDuration();
            if (pos > max) {
                player.seekTo(max);
            } else {
                player.seekTo(pos);
                if (!player.isPlaying()){
                    player.play();
                }
            }
        }
    }

    public void seekTo(int msec) {
        try {
            if (player != null) {
                // Seeks only when a track is loaded, but resumes either way.
                if (currentTrack != null) {
                    player.seekTo(msec);
                }
                if (!player.isPlaying()){
                    player.play();
                }
            }
        } catch (Exception e) {
            Logger.logDebugError(TAG, "=== Seek测试有误 ===", e);
        }
    }

    public void restartPlayback() {
        try {
            if (player != null) {
                // Rewinds and pauses, then tells every listener that progress is 0 of the current
                // duration.
                player.seekTo(0);
                player.pause();
                for (PlayerListener listener : playerListeners) {
                    listener.onProgress(0, 0, getDuration());
                }
            }
        } catch (Exception e) {
            Logger.logDebugError(TAG, "=== Seek测试有误 ===", e);
        }
    }

    public void stopPlayback() {//停止播放
        try {
            // With the play service enabled, this unbinds, stops the progress timer and the
            // service, and drops the singleton. Otherwise it only cancels notification 1001.
            if (App.getInstance().isPlayServiceEnabled()) {
                if (serviceBound) {
                    context.unbindService(serviceConnection);
                    serviceBound = false;
                }
                if (progressDisposable != null) {
                    progressDisposable.dispose();
                }
                context.stopService(new Intent(context, ExoPlayerService.class));
                instance = null;
            } else {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(1001);
            }
        } catch (Exception e) {
            Logger.logDebugError(TAG, "=== 关闭播放器失败 ===", e);
        }
    }

    public synchronized void playVoice(DayVoice voice, boolean forcePlay) {
        if (voice != null) {
            currentVoice = voice;
            // A matching voice id toggles pause and resume. Otherwise the voice is turned into a
            // Track and its URL is streamed. currentCourse is cleared so course-only checks skip
            // voices, and reportStats is not called.
            if (isCurrentTrackPlaying(voice.getVoiceId())) {
                pausePlayback();
            } else if (isCurrentTrackPaused(voice.getVoiceId())) {
                resumePlayback();
            } else {
                currentTrack = voice.voiceToTrack();
                currentCourse = null;
                currentTrackId = currentTrack.getId();
                player.playUrl(voice.getVoice_url(), forcePlay);
            }
        }
    }

    public synchronized void playTrack(Track track) {
        // Always reports the previous track's listened seconds before switching.
        startTrack(track, true);
    }

    public synchronized boolean startTrack(Track track, boolean isCallListener) {
        // Returns false only for a null track or when loading throws.
        if (track == null) {
            Logger.logDebugMessage(TAG, "=== 曲目信息或下载信息为空 ===");
            return false;
        }
        // Must run before currentTrack is replaced so that the seconds are reported against the
        // track they were counted for.
        reportStats(isCallListener);

        try {
            if (player != null) {
                if(track != null) {
                    trackSequence = track.getSequence();
                    // The track supplies both the course and the sequence used later by playNext,
                    // playPrevious and playSequenceTrack.
                    currentCourse = CourseRepository.getInstance().getCourse2(track.getCourse_id());
                }

                //专注电台播放另一个曲目是，初始化播放模式
                if(currentCourse != null && currentCourse.isStation() && (currentTrack==null|| currentTrack.getCourse_id() != track.getCourse_id())) {
                    // Moving to a different station course resets the mode. For example, going
                    // from course 5 to station course 7 resets it, while another track in course 7
                    // keeps it.
                    getInstance().setPlayMode(0);
                }
                if((currentTrack !=null && currentTrack.getCourse_id() != track.getCourse_id())) {
                    if(currentCourse != null && (currentCourse.isCourse() || currentCourse.isTeacherCourse())) {
                        // For ordinary and teacher courses, the mode resets only when switching
                        // away from another course's track.
                        getInstance().setPlayMode(0);
                    }
                }
                currentTrack = track;
                player.playTrack(track,isCallListener);
                currentTrackId = track.getId();
                // Runs after currentTrackId is updated, so the new track's id is the one saved.
                saveLastTrackId();
            } else {
                Logger.logFatal(TAG, "=== 播放服务为空 ===");
            }

        } catch (Exception e) {
            Logger.logVerboseFormatted(TAG, "=== 播放曲目%s错误", e, track.getTitle());
            return false;
        }

        return true;
    }

    public void reportStats(boolean isCallListener){
        // Reports by the previous track's type: voice, daily or course, and course only when
        // currentCourse is set. finishTrack gets false for both flags, so no completion screen
        // opens. listenedSeconds is cleared so the same seconds are never sent twice.
        if (isCallListener && currentTrack != null && listenedSeconds > 0) {
            if ("voice".equals(currentTrack.getType())) {//上一个播放voice
                PlayReporter.reportVoicePlay(currentVoice, getDuration(), listenedSeconds);
            } else if("daily".equals(currentTrack.getType())){//上一个播放今日冥想
                PlayReporter.reportTrackPlay(currentTrack, listenedSeconds, false, getDuration());
            } else {
                if(currentCourse != null)//上一个播放课程
                    PlayReporter.finishTrack(currentTrack, currentCourse,  listenedSeconds, false, false, getDuration());
            }
            listenedSeconds = 0;

        }
    }

    private void attachPlayerCallbacks(ExoPlayerService player) {
        if (player == null)
            return;
        // Runs once per connection: restoring first means the timer starts with a track loaded
        // when one was saved.
        restoreLastTrack();
        startProgressTimer();

        player.setCallback(new ExoPlayerService.PlayerCallback() {

            @Override
            public void onLoadingChanged2(boolean isLoading) {
                if (playerListeners != null) {
                    for (PlayerListener playerListener : playerListeners) {
                        playerListener.onPlayingChanged(isLoading);
                    }
                }
            }

            @Override
            public void onPrepared() {
                // A newly prepared item restarts the count. For course tracks, a play record with
                // progress 1 is submitted.
                tickCount = 0;
                if (currentTrack != null) {
                    if (currentCourse != null) {
                        ApiRequests.getInstance().submitPlayRecord("course", currentCourse.getId(), currentTrack.getId(), 1);
                    }
                }
            }

            @Override
            public void onTracksChanged2() {
                // A track change restarts the count and reaches listeners as onCompleted.
                tickCount = 0;
                if (playerListeners != null) {
                    for (PlayerListener playerListener : playerListeners) {
                        playerListener.onCompleted();
                    }
                }
            }

            @Override
            public void onProgress(long pos, long duration) {
                if (playerListeners != null) {
                    for (PlayerListener playerListener : playerListeners) {
                        // Progress is 100*pos/duration, or 0 while the duration is unknown; for
                        // example, 30000 of 120000 gives 25. After that, daily and station tracks
                        // get position-based permission checks.
                        playerListener.onProgress(duration != 0 ? 100 * pos / duration : 0, pos, duration);
                    }
                }
                if (currentTrack == null)
                    return;
                if("daily".equals(currentTrack.getType())){
                    PlayPermissionChecker.checkPlayAllowed(pos, currentTrack);
                }else if(currentCourse != null && currentCourse.isStation()){
                    PlayPermissionChecker.checkCourseTimeAllowed(pos, currentCourse, currentTrack);
                }
            }

            @Override
            public void onPlayerStateChanged2(boolean playWhenReady, int playbackState) {
                Log.i(TAG, "playWhenReady====|" + playWhenReady + "|playbackState:" + playbackState);
                // Pauses or resumes the running countdown along with playback.
                if (countdownTimer != null && timerActive) {
                    countdownTimer.setCountDown(playWhenReady);
                }
                if (playerListeners != null) {
                    for (PlayerListener playerListener : playerListeners) {
                        playerListener.onPlayerStateChanged(playWhenReady, playbackState);
                    }
                }
                if (playWhenReady) {
                    // The flag is true while playback is meant to run, and is cleared on pause and
                    // when playback ends.
                    SpUtil.getInstance().saveBoolean("close_app_exception",true);
                    if(currentCourse !=null && (currentCourse.isTeacherCourse() || currentCourse.isCourse()))
                        PlayPermissionChecker.checkCourseAllowed(currentCourse, currentTrack);
                    // 4: 播放结束
                    if (playbackState == 4) {
                        // Order matters here: the player rewinds and pauses, then onTrackFinished
                        // uses listenedSeconds, and voices are reported here before the count is
                        // cleared. unique_id is refreshed with the current time.
                        tickCount = 0;
                        SpUtil.getInstance().saveBoolean("close_app_exception",false);
                        SpUtil.getInstance().setString("unique_id", "" + System.currentTimeMillis());
                        seekTo(0);
                        pausePlayback();
                        onTrackFinished(currentTrack, currentCourse);
                        if ("voice".equals(currentTrack.getType())) { //上报voice数据
                            PlayReporter.reportVoicePlay(currentVoice, getDuration(), listenedSeconds);
                        }
                        listenedSeconds = 0;
                    }
                }
            }

        });//播放中的组件回调
    }

    /**
     * Set when playback did not move on to another track. reportAndShowComplete passes it as
     * finishTrack's isCourseBought argument.
     */
    boolean advancePending = false;
    private synchronized void onTrackFinished(Track track, Course course) {
        // Voices only show their completion screen; their report is sent by the caller.
        if ("voice".equals(track.getType())) {//每日声音
            showVoiceComplete();
            return;
        }
        // The seconds are saved because playTrack in the branches below calls reportStats. With
        // listenedSeconds at 0, that call reports nothing, and the value is restored for the
        // completion report afterwards.
        int finishedSeconds = listenedSeconds;
        listenedSeconds = 0;
        // In mode 0, the track replays only while a countdown runs; otherwise playback stops and
        // advancePending is set.
        if (getPlayMode() == 0) {
            if (timerActive) {
                advancePending = false;
                playTrack(currentTrack);
            }else {
                advancePending = true;
            }
        } else if(getPlayMode()==1){//单曲循环
            playTrack(currentTrack);
            advancePending = false;
        } else if (getPlayMode() == 2){//列表循环
            // Daily tracks never advance in list mode, and station courses use playNext.
            if (track != null && "daily".equals(track.getType())) {
                advancePending = true;
            } else if (currentCourse != null && currentCourse.isStation()) {
                playNext();
            } else {
                trackSequence += 1;
                // For example, with small_num 8, finishing sequence 8 gives 9. That wraps to 1
                // while a countdown runs, and otherwise stops with advancePending set.
                if (currentCourse != null && trackSequence > currentCourse.getSmall_num()) {
                    if (timerActive) {
                        trackSequence = 1;
                        playSequenceTrack();
                    } else {
                        advancePending = true;
                    }
                } else {
                    advancePending = false;
                    playSequenceTrack();
                }
            }
        }

        listenedSeconds = finishedSeconds;
        if (track != null && "daily".equals(track.getType())) {
            boolean isCourseBought = OrderManager.getInstance().isCourseBought(track.getCourse_id());
            // Non-members get the pay dialog for daily tracks that are neither free nor bought.
            // Otherwise the track is reported with isCallListener true, which opens the completion
            // screen after the request succeeds.
            if (!UserManager.getInstance().isMember() && !"true".equals(track.getFree()) && !isCourseBought) {
                DialogHelper.showPayDialog((AppCompatActivity) App.getInstance().getCurrentActivity());
            } else {
                PlayReporter.reportTrackPlay(currentTrack, listenedSeconds, true, getDuration());
            }
        } else {
            // Course tracks are reported only when TrackManager allows the track to be played.
            if (course != null && track != null && TrackManager.getInstance().canPlayTrack(course, track))
                reportAndShowComplete(track, course);
        }

    }

    private void showVoiceComplete() {
        PlayVoiceCompleteActivity.start(App.getInstance().getCurrentActivity(), currentVoice);
    }

    private void reportAndShowComplete(Track track, Course course) {
        // requestWithDeviceId is called with the course id before the track is reported.
        if (course != null)
            ApiRequests.getInstance().requestWithDeviceId(course.getId());
        // Because advancePending stands in for isCourseBought, finishTrack marks the track
        // completed and opens the completion screen only when playback did not move on.
        PlayReporter.finishTrack(track, course, listenedSeconds, true, advancePending, getDuration());
    }

    private synchronized boolean playSequenceTrack() {
        if (currentCourse == null) {
            return false;
        }
        Track track = TrackManager.getInstance().findTrack(currentCourse.getId(), trackSequence);
        if (track != null) {
            // Plays only a track whose language matches the current one. Otherwise it returns
            // false, and trackSequence keeps the value the caller gave it.
            if (track.getLanguage().equals(currentTrack.getLanguage())) {
                playTrack(track);
                return true;
            }
        }
        return false;
    }

}
