/*
 * Drives a floating mini-player bar over an activity. It binds the cover, title, description,
 * play/pause and close views inside the given view, mirrors the shared PlayerController's current
 * track and course, and shows or hides the bar with slide animations. The constructor registers a
 * player listener whose progress, state-change and completion callbacks update the circular
 * progress bar and call refresh. unregisterListener detaches that listener. App.floatPlayerClosed
 * is shared state: the close button sets it, and refresh or show clear it whenever playback is
 * running, so a close holds only while nothing plays.
 */
package com.lanbetra.now.floatplayer;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.play.PlayAudioActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.fragment.MedRecommendFragment;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.ViewAnimations;
import com.lanbetra.now.view.CircularSeekBar;
import com.lanbetra.now.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class FloatPlayerController implements GestureDetector.OnGestureListener, View.OnClickListener {

    private FragmentActivity activity;
    private View floatView;
    private RoundImageView coverImage;
    private TextView titleText;
    private TextView descText;
    private ImageView playPauseButton;
    private ImageView closeButton;
    private CircularSeekBar progressBar;
    /**
     * Fling thresholds for onFling: vertical travel in pixels and vertical velocity in pixels per
     * second.
     */
    private int minFlingY = 20;
    private int minFlingVelocity = 50;
    private WeakReference<FragmentActivity> activityRef;
    private Track track;
    private Course course;

    public FloatPlayerController(Context context, View floatView) {
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        activity = (FragmentActivity) context;
        activityRef = new WeakReference<>(activity);
        this.floatView = floatView;
        coverImage = floatView.findViewById(R.id.float_play_img);
        titleText = floatView.findViewById(R.id.float_play_titleTv);
        descText = floatView.findViewById(R.id.float_play_descriptionTv);
        playPauseButton = floatView.findViewById(R.id.float_play_play_pauseTv);
        closeButton = floatView.findViewById(R.id.float_play_close_img);
        floatView.findViewById(R.id.floatLayout).setOnClickListener(this);
        progressBar = floatView.findViewById(R.id.circular_seek_bar);
        playPauseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Registering here makes the controller follow the player until unregisterListener is
        // called. refresh then fills the view from whatever is already loaded.
        PlayerController.getInstance().addPlayerListener(playerListener);
        refresh();
    }

    public void refresh() {
        // Visibility is decided first. Active playback reopens a closed bar, a track with the
        // closed flag set hides it, and no track hides it. Content is filled in only when a track
        // exists and the view is VISIBLE at this point.
        track = PlayerController.getInstance().getCurrentTrack();
        course = PlayerController.getInstance().getCurrentCourse();
        if (PlayerController.getInstance().isPlaying()) {
            App.floatPlayerClosed = false;
        }
        if (track != null) {
            if (!App.floatPlayerClosed) {
                show();
            } else {
                hide();
            }
        } else {
            hide();
        }
        if (track == null) {
            return;
        }
        if (floatView == null || floatView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (activity != null) {
            // Voice tracks use the track background and a fixed title. Daily tracks use
            // MedRecommendFragment's static dailyMindfulness background when it is set. Other
            // tracks take cover and title from the course, except that station courses use the
            // track background.
            if ("voice".equals(track.getType())) {
                GlideUtils.loadImage(activityRef.get(), track.getPlay_background_img(), coverImage);
                titleText.setText("每日问候");
            } else if ("daily".equals(track.getType())) {
                if (MedRecommendFragment.dailyMindfulness != null && !TextUtils.isEmpty(MedRecommendFragment.dailyMindfulness.getButton_background())) {
                    GlideUtils.loadImage(activityRef.get(), MedRecommendFragment.dailyMindfulness.getButton_background(), coverImage);
                }
                titleText.setText(activity.getResources().getString(R.string.daily_txt));
            } else {
                if (course != null && course.isStation()) {
                    GlideUtils.loadImage(activityRef.get(), track.getPlay_background_img(), coverImage);
                } else if (course != null && !TextUtils.isEmpty(course.getThumb_img())) {
                    GlideUtils.loadImage(activityRef.get(), course.getThumb_img(), coverImage);
                }
                if (course != null && !TextUtils.isEmpty(course.getTitle())) {
                    titleText.setText(course.getTitle());
                }
            }
            // An empty track title leaves the previous description text in place.
            if (!TextUtils.isEmpty(track.getTitle())) {
                descText.setText(track.getTitle());
            }
            // While this track plays, the button shows pause and close is hidden. Close is offered
            // only when the track is not playing.
            if (PlayerController.getInstance().isCurrentTrackPlaying(track.getId())) {
                playPauseButton.setImageResource(R.mipmap.icon_float_player_pause);
                closeButton.setVisibility(View.GONE);
            } else {
                playPauseButton.setImageResource(R.mipmap.icon_float_player_play);
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Reacts only while a track is loaded. The bar is shown when vertical travel exceeds
        // minFlingY and velocityY exceeds minFlingVelocity, which means a downward fling. For
        // example, y1=100, y2=150 and velocityY=300 shows it, while any upward fling, with
        // negative velocityY, hides it. If either event is null, only the velocity is checked.
        // Returns false so the gesture is not consumed.
        if (PlayerController.getInstance().getCurrentTrack() != null) {
            if (e1 != null && e2 != null) {
                int y1 = (int) e1.getY();
                int y2 = (int) e2.getY();
                float moveY = Math.abs(y1 - y2);
                if (moveY > minFlingY && velocityY > minFlingVelocity) {
                    show();
                } else {
                    hide();
                }
            } else {
                if (velocityY > minFlingVelocity) {
                    show();
                } else {
                    hide();
                }
            }
        }
        return false;
    }

    public void hide() {
        // Slides the bar out without touching App.floatPlayerClosed, so a later show or refresh
        // can bring it back.
        ViewAnimations.slideOut(floatView);
    }

    public void show() {
        // A playing player overrides an earlier close. Otherwise show does nothing while the
        // closed flag is set.
        if (PlayerController.getInstance().isPlaying()) {
            App.floatPlayerClosed = false;
        }
        if (!App.floatPlayerClosed) {
            ViewAnimations.slideIn(floatView);
        }
    }

    @Override
    public void onClick(View v) {
        // The onClickEventEnter and onClickEventExit calls wrap the whole handler.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // Tapping the bar posts a BaseEvent with one fixed code for station courses and another
        // for voice tracks. Anything else opens PlayAudioActivity through the weak activity
        // reference.
        if (id == R.id.floatLayout) {
            if (course != null && course.isStation()) {
                EventBus.getDefault().post(new BaseEvent(1048646));
            } else if (track != null && "voice".equals(track.getType())) {
                EventBus.getDefault().post(new BaseEvent(1048648));
            } else {
                PlayAudioActivity.start(activityRef.get());
            }
        } else if (id == R.id.float_play_play_pauseTv) {
            PlayerController.getInstance().togglePlayPause();
        } else if (id == R.id.float_play_close_img) {
            // Close hides the view at once without animation and sets the shared flag, which
            // refresh and show respect until playback resumes.
            if (floatView != null) floatView.setVisibility(View.GONE);
            App.floatPlayerClosed = true;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    // 监听音频播放进度
    PlayerController.PlayerListener playerListener = new PlayerController.PlayerListener() {
        @Override
        public void onProgress(long sourceId, long position, long duration) {
            // Both long values are narrowed to int, so values beyond Integer.MAX_VALUE wrap.
            progressBar.setMax((int) duration);
            progressBar.setProgress((int) position);
        }


        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 4：播放结束
            if (playbackState == 4) {
                progressBar.setProgress(0);
            }
            // Every state change re-runs refresh, so the play/pause icon, the close button and the
            // bar's visibility follow the player.
            refresh();
        }

        @Override
        public void onPlayingChanged(boolean isPlaying) {

        }

        @Override
        public void onCompleted() {
            refresh();
        }

    };

    public void unregisterListener() {
        // Detaches the listener registered in the constructor. After this, progress and state
        // changes no longer reach the view.
        PlayerController.getInstance().removePlayerListener(playerListener);
    }
}
