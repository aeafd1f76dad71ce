/*
 * Reports listening progress to the server and, on some paths, opens a play-complete screen.
 * PlayerController picks the method by track type: reportTrackPlay for daily tracks,
 * reportVoicePlay for voices and finishTrack for course tracks. It passes the seconds counted by
 * its one-second timer and the player duration. Progress is computed as
 * listenedSeconds*1000*100/totalDuration, which is a percentage when totalDuration is in
 * milliseconds. finishTrack records and uploads its log on a new thread and handles the result on
 * the Android main thread.
 */
package com.lanbetra.now.service;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.activity.play.PlayCompleteActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DayVoice;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.fragment.MedRecommendFragment;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.MindfulnessRepository;
import com.lanbetra.now.manager.PlayLogManager;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PlayReporter {

    /**
     * 上报今日冥想曲目的播放进度
     */
    public static void reportTrackPlay(final Track track, int listenedSeconds, final boolean isCallListener, int totalDuration) {
        // Progress stays 0 when the duration is zero or negative, so there is no division by zero.
        // Example: 45 seconds of a 90000 ms track gives 45*1000*100/90000 = 50; integer division
        // truncates any fraction.
        int progress = 0;
        if (totalDuration > 0) {
            progress = listenedSeconds*1000 * 100 / totalDuration;
        }
        //在线上报播放记录
        ApiRequests.getInstance().submitPlayRecord("daily", 0, 0, progress);
        // The timestamp is the current time in milliseconds, sent as a string.
        MindfulnessRepository.getInstance().reportPractice(track.getAudio_id(), progress, System.currentTimeMillis() + "", listenedSeconds,
                new ApiCallback2<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        // The completion screen opens only after the request succeeds and only
                        // when the caller asked for it; errors are ignored.
                        if (isCallListener) {
                            // Without MedRecommendFragment.dailyMindfulness the screen gets no background.
                            PlayCompleteActivity.start(MedRecommendFragment.dailyMindfulness == null ? null : MedRecommendFragment.dailyMindfulness.getPlaying_background_img(), null, track);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * isCourseBought gates both the local completion mark and the main-thread event and screen.
     * The play log is recorded and uploaded whatever its value.
     */
    public static void finishTrack(Track track, Course course, int listenSeconds, boolean isCallListener, boolean isCourseBought, int totalDuration) {
        if (isCourseBought) {
            TrackManager.getInstance().markTrackCompleted(track);
        }

        // Runs on a new thread, recording the play locally with notes taken from the current time
        // and then uploading the logs. A successful upload also clears the course cache for
        // logged-in users.
        Observable.create((ObservableOnSubscribe<ReturnValue>) emitter -> {
            ReturnValue result = new ReturnValue();
            String notes = TimeUtils.formatNow(true);
            PlayLogManager.getInstance().recordPlay(track, false, isCallListener, notes, listenSeconds, totalDuration);
            if (PlayLogManager.getInstance().uploadLogs()) {
                if (UserManager.getInstance().isLoggedIn()) {
                    CourseRepository.getInstance().clearCourseCache();
                }
                result.setSuccess();
            } else {
                result.setToDefaultError();
            }
            // Exactly one result is emitted, then the stream completes.
            emitter.onNext(result);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ReturnValue>) returnValue -> {
                    // Runs on the main thread because it starts an activity. Nothing happens for
                    // logged-out users or when isCourseBought is false.
                    if (UserManager.getInstance().isLoggedIn()) {
                        if (isCourseBought) {
                            // The event is posted on success or when the error code is 200, but
                            // the completion screen below opens even when the upload failed.
                            if (returnValue.isSuccess()||returnValue.getErrorCode()==200) {
                                EventBus.getDefault().post(new BaseEvent(1048609));
                            }
                            PlayCompleteActivity.start(course.getPlaying_background_img(), course, track);
                        }
                    }
                });
    }

    /**
     * A null voice, a zero duration or zero listened seconds each skip the report entirely.
     */
    public static void reportVoicePlay(DayVoice voice, int totalDuration, int listenedSeconds) {//上报voice的播放进度
        if (voice == null) {
            return;
        }
        if(totalDuration==0){
            return;
        }

        if(listenedSeconds==0){
            return;
        }
        // Uses the same formula as reportTrackPlay; for example, 20 seconds of a 40000 ms voice
        // gives 50.
        int progress=listenedSeconds*1000*100/totalDuration;
        ApiRequests.getInstance().updateProgress(voice.getId(), listenedSeconds, progress, System.currentTimeMillis());
    }


}
