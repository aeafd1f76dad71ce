/*
 * Shows a full-screen player for whatever track a shared PlayerController is currently playing,
 * and turns taps, swipes and seek-bar drags into controller calls. initListeners registers this
 * screen with the controller, then refreshPlayInfo copies the current track, course, play mode,
 * position and favorite state into the views. The controller then drives updates through
 * onProgress, onPlayingChanged, onPlayerStateChanged and onCompleted until onDestroy unregisters.
 * Favorite toggles go through the presenter's toggleCollect and come back in showLikeState, which
 * edits an id list that is loaded from SpUtil and saved back on destroy.
 */
package com.lanbetra.now.activity.play;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.bean.Url;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.fragment.MedRecommendFragment;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.TrackAddLikeContract;
import com.lanbetra.now.mvp_presenter.TrackAddLikePresenter;
import com.lanbetra.now.service.ActivityLauncher;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.ActivityUtils;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.RandomUtil;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.TimeUtils;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.util.ViewAnimations;
import com.lanbetra.now.view.dialog.LoginDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@CreatePresenter(presenter = TrackAddLikePresenter.class)
public class PlayAudioActivity extends MvpBaseActivity<TrackAddLikePresenter>
        implements TrackAddLikeContract.ITrackAddLikeView, PlayerController.PlayerListener {

    @BindView(R.id.play_audio_bg_img)
    ImageView playAudioBgImg;
    @BindView(R.id.play_audio_pull_img)
    ImageView playAudioPullImg;
    @BindView(R.id.play_audio_forward_img)
    ImageView playAudioForwardImg;
    @BindView(R.id.play_audio_course_txt)
    TextView playAudioCourseTxt;
    @BindView(R.id.play_audio_track_txt)
    TextView playAudioTrackTxt;
    @BindView(R.id.play_audio_share_img)
    ImageView playAudioShareImg;
    @BindView(R.id.play_audio_backward_img)
    ImageView playAudioBackwardImg;
    @BindView(R.id.play_audio_mode_img)
    ImageView playAudioModeImg;
    @BindView(R.id.play_audio_time_txt)
    TextView playAudioTimeTxt;
    @BindView(R.id.play_audio_time_img)
    ImageView playAudioTimeImg;
    @BindView(R.id.track_switch_language_img)
    ImageView trackLanguageImg;
    @BindView(R.id.play_audio_play_img)
    ImageView playAudioPlayImg;

    @BindView(R.id.play_audio_position_txt)
    TextView playAudioPositionTxt;
    @BindView(R.id.play_audio_duration_txt)
    TextView playAudioDurationTxt;

    @BindView(R.id.play_audio_progress)
    SeekBar playAudioProgress;

    @BindView(R.id.play_audio_rrl)
    ConstraintLayout playAudioRrl;
    @BindView(R.id.loading_view)
    AVLoadingIndicatorView avLoadingIndicatorView;

    @BindView(R.id.icon_track_fav_img)
    ImageView iconTrackFavImg;

    @BindView(R.id.activity_audio_video_img)
    ImageView mVideoImg;

    @BindView(R.id.activity_audio_document_img)
    ImageView mDocumentImg;

    /**
     * Current track and course, re-read from the controller on every refreshPlayInfo; later click
     * handlers use these cached copies.
     */
    private Track track;
    private Course course;

    /**
     * Weak handle to this screen, set in initListeners and passed to image loading, sharing and
     * routing calls.
     */
    WeakReference<PlayAudioActivity> activityRef;
    private GestureDetector gestureDetector;

    /**
     * Track ids stored as strings under the "tack_collect_ids" key; refreshPlayInfo loads them and
     * guarantees the list is non-null, showLikeState edits them, and onDestroy writes them back.
     */
    private List<String> favoriteTrackIds;


    /**
     * Asks for storage write permission and opens the player only if it is granted; a denial does
     * nothing. The context must be a FragmentActivity, because it is cast for RxPermissions and
     * again for the transition. A null context returns at once.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        new RxPermissions((FragmentActivity) context).request("android.permission.WRITE_EXTERNAL_STORAGE").
                //订阅接收消息
                        subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean b) throws Exception {
                                onPermissionResult(b);
                            }
                            public void onPermissionResult(Boolean s) throws Exception {
                                if (s) {
                                    Intent intent = new Intent(context, PlayAudioActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK is added, and bottom_in here pairs
                                    // with the bottom_out animation in finish, so the screen
                                    // slides up on open and down on close.
                                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.fake_anim);
                                }
                            }
                        });


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_audio;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initWindow(this);
    }

    @Override
    protected void initEvents() {
        initListeners();
    }

    /**
     * Must run before the first refreshPlayInfo, because refreshPlayInfo calls activityRef.get()
     * for image loading. The listeners added to the controller here are removed in onDestroy;
     * otherwise the singleton would keep calling into views of a destroyed screen.
     */
    protected void initListeners() {
        activityRef = new WeakReference<PlayAudioActivity>(this);
        PlayerController.getInstance().addPlayerListener(this);

        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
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
                // Closes the screen once a drag on the background moves more than 300 pixels down
                // from where it began. For example, a start at y=100 and a current y=450 gives
                // 350, which closes it; an upward drag gives a negative difference and never does.
                float start = e1.getY();
                float end = e2.getY();
                if (end - start > 300) {
                    finish();
                }

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        playAudioBgImg.setOnTouchListener((v, event) -> {
            return gestureDetector.onTouchEvent(event);
        });


        playAudioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label, and the player is not touched here.
                // Progress is in milliseconds, so 90500 divided by 1000 gives 90 seconds (integer
                // division drops the remainder).
                if (fromUser) {
                    playAudioPositionTxt.setText(TimeUtils.formatTime(App.getContext(), seekBar.getProgress() / 1000));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, when the finger lifts, rather than on every progress step during the
                // drag.
                PlayerController.getInstance().seekTo(seekBar.getProgress());
            }
        });

        PlayerController.getInstance().setStatusListener2(new PlayerController.PlaybackStatusListener() {

            @Override
            public void onError(String error) {
                // Both status callbacks return early while the screen is finishing, so late player
                // events do not write into a closing view. onError swaps the timer icon for the
                // error text, and onFinished swaps it back and clears the text.
                if (isFinishing()) {
                    return;
                }
                playAudioTimeTxt.setVisibility(View.VISIBLE);
                playAudioTimeImg.setVisibility(View.GONE);
                playAudioTimeTxt.setText(error);
            }

            @Override
            public void onFinished() {
                if (isFinishing()) {
                    return;
                }
                playAudioTimeTxt.setText("");
                playAudioTimeTxt.setVisibility(View.GONE);
                playAudioTimeImg.setVisibility(View.VISIBLE);
            }
        });

        refreshPlayInfo();

        playAudioBgImg.setAlpha(0.8f);
        ViewAnimations.pulse(playAudioBgImg);

        // throttleFirst lets through only the first tap in any one-second window, so rapid taps
        // seek once. The onViewClicked switch has no case for these two ids, so they reach its
        // default branch.
        RxView.clicks(playAudioBackwardImg).throttleFirst(1, TimeUnit.SECONDS).subscribe(PlayAudioActivity::rewind);
        RxView.clicks(playAudioForwardImg).throttleFirst(1, TimeUnit.SECONDS).subscribe(PlayAudioActivity::fastForward);
    }

    /**
     * The emitted click object is ignored; only the controller's step size decides how far the
     * seek goes.
     */
    private static void rewind(Object o) throws Exception {
        PlayerController.getInstance().seekBack();
    }

    private static void fastForward(Object o) throws Exception {
        PlayerController.getInstance().seekForward();
    }

    /**
     * Rebuilds the whole screen from controller state, and is used both at setup and after each
     * completion. Any exception is caught and logged, so a failure partway leaves the views it had
     * already reached updated and the rest unchanged.
     */
    public void refreshPlayInfo() {
        try {
            track = PlayerController.getInstance().getCurrentTrack();
            course = PlayerController.getInstance().getCurrentCourse();

            favoriteTrackIds = SpUtil.getInstance().getStringList("tack_collect_ids");
            // A missing stored list becomes an empty one, so the contains checks here and the add
            // and remove calls in showLikeState never see null.
            if (favoriteTrackIds == null) {
                favoriteTrackIds = new ArrayList<>();
            }

            // With nothing to play, the screen always shows a toast and closes. When the
            // controller also has no player, it first opens home and binds the play service.
            if (track == null) {
                if (PlayerController.getInstance().getPlayer() == null) {
                    ActivityLauncher.openHome(App.getContext());
                    PlayerController.getInstance().bindPlayService();
                }
                ToastUtil.showLongToastRes(R.string.play_error);
                finish();
                return;
            }

            // The nested branches come down to this: each of the video and document icons is
            // visible exactly when its URL is non-empty.
            if (!TextUtils.isEmpty(track.getVideo_url())) {
                mVideoImg.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(track.getDocument_url())) {
                    mDocumentImg.setVisibility(View.VISIBLE);
                } else {
                    mDocumentImg.setVisibility(View.GONE);
                }
            } else {
                mVideoImg.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(track.getDocument_url())) {
                    mDocumentImg.setVisibility(View.VISIBLE);
                } else {
                    mDocumentImg.setVisibility(View.GONE);
                }
            }

            // Play modes 0, 1 and 2 each get their own icon, and onViewClicked uses the same
            // mapping. Any other value leaves the layout's icon unchanged.
            int mode = PlayerController.getInstance().getPlayMode();
            if (mode == 0) {
                playAudioModeImg.setImageResource(R.mipmap.icon_play_mode_single_oder);
            } else if (mode == 1) {
                playAudioModeImg.setImageResource(R.mipmap.icon_play_mode_single);
            } else if (mode == 2) {
                playAudioModeImg.setImageResource(R.mipmap.icon_play_mode_oder);
            }
            // Daily tracks hide the favorite button and take their background from
            // MedRecommendFragment's static dailyMindfulness, skipping the image when that is
            // null.
            if ("daily".equals(track.getType())) {
                iconTrackFavImg.setVisibility(View.GONE);
                playAudioCourseTxt.setText(R.string.daily_txt);
                playAudioTrackTxt.setText(track.getTitle());
                if (MedRecommendFragment.dailyMindfulness != null) {
                    GlideUtils.loadImage(activityRef.get(), MedRecommendFragment.dailyMindfulness.getPlaying_background_img(), playAudioBgImg);
                }
            } else {
                // For an English track whose Chinese counterpart is known, the label uses the
                // counterpart's sequence number while keeping the English title. If the
                // counterpart lookup returns null, it falls back to the track's own sequence.
                if (track.isTrackEn()) {
                    Track cnTrack = TrackManager.getInstance().getTrack(track.getCn());
                    if (cnTrack != null) {
                        playAudioTrackTxt.setText(String.format(getString(R.string.string_play_track), cnTrack.getSequence(), track.getTitle()));
                    } else {
                        playAudioTrackTxt.setText(String.format(getString(R.string.string_play_track), track.getSequence(), track.getTitle()));
                    }
                } else {
                    playAudioTrackTxt.setText(String.format(getString(R.string.string_play_track), track.getSequence(), track.getTitle()));
                }
                iconTrackFavImg.setVisibility(View.VISIBLE);
                // Ids are compared as strings, so the numeric id is turned into text before the
                // lookup.
                if (favoriteTrackIds != null && favoriteTrackIds.contains("" + track.getId())) {
                    iconTrackFavImg.setImageResource(R.mipmap.icon_track_fav_selected);
                } else {
                    iconTrackFavImg.setImageResource(R.mipmap.icon_track_fav_default);
                }

                if (course != null) {
                    playAudioCourseTxt.setText(course.getTitle());
                    GlideUtils.loadImage(activityRef.get(), course.getPlaying_background_img(), playAudioBgImg);
                }
            }


            // The seek bar's maximum is the duration, so progress and max share the controller's
            // millisecond units.
            playAudioProgress.setMax(PlayerController.getInstance().getDuration());
            playAudioProgress.setProgress(PlayerController.getInstance().getPosition());
            playAudioPositionTxt.setText(TimeUtils.formatTime(App.getContext(), PlayerController.getInstance().getPosition() / 1000));
            playAudioDurationTxt.setText(TimeUtils.formatTime(App.getContext(), PlayerController.getInstance().getDuration() / 1000));

            if (PlayerController.getInstance().isPlaying()) {
                playAudioPlayImg.setImageResource(R.mipmap.icon_play_audio_pause);
            } else {
                playAudioPlayImg.setImageResource(R.mipmap.icon_play_audio_play);
            }

            // The language icon is selected on a Chinese track that has an English version and
            // unselected on an English track that has a Chinese one. It is hidden when the track
            // has no counterpart.
            if (track.isTrackCn() && track.isHasEn()) {
                trackLanguageImg.setVisibility(View.VISIBLE);
                trackLanguageImg.setSelected(true);
            } else if (track.isTrackEn() && track.isHasCn()) {
                trackLanguageImg.setVisibility(View.VISIBLE);
                trackLanguageImg.setSelected(false);
            } else {
                trackLanguageImg.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebugThrowable("=== 刷新播放信息出错 === ", e);
        }
    }

    @OnClick({R.id.play_audio_pull_img, R.id.icon_track_fav_img, R.id.play_audio_backward_img, R.id.play_audio_forward_img, R.id.play_audio_share_img, R.id.play_audio_mode_img, R.id.play_audio_play_img, R.id.play_audio_time_img, R.id.play_audio_time_txt, R.id.track_switch_language_img, R.id.activity_audio_video_img, R.id.activity_audio_document_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_audio_pull_img:
                finish();
                break;

            case R.id.icon_track_fav_img:
                // A guest gets the login dialog with request code 5. onActivityResult watches for
                // the same code and retries the like on RESULT_OK.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialog.show(PlayAudioActivity.this, 5);
                    break;
                }

                // Scales the icon to 110% and back over 200 ms on both axes together as tap
                // feedback, before the server result arrives.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(iconTrackFavImg, "scaleX", 1.0f, 1.1f, 1.0f).setDuration(200);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(iconTrackFavImg, "scaleY", 1.0f, 1.1f, 1.0f).setDuration(200);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(animatorX, animatorY);
                set.start();

                addTrackLike();
                break;

            case R.id.play_audio_mode_img:
                // Cycles the mode 0 to 1 to 2 and back to 0. Each step sets the icon that
                // refreshPlayInfo would show for the new mode and shows a matching toast.
                int mode = PlayerController.getInstance().getPlayMode();
                if (mode == 0) {
                    PlayerController.getInstance().setPlayMode(1);
                    ToastUtil.showToast(getString(R.string.string_once_more));
                    playAudioModeImg.setImageResource(R.mipmap.icon_play_mode_single);
                } else if (mode == 1) {
                    PlayerController.getInstance().setPlayMode(2);
                    ToastUtil.showToast(getString(R.string.string_play_order));
                    playAudioModeImg.setImageResource(R.mipmap.icon_play_mode_oder);
                } else if (mode == 2) {
                    PlayerController.getInstance().setPlayMode(0);
                    ToastUtil.showToast(getString(R.string.string_play_once));
                    playAudioModeImg.setImageResource(R.mipmap.icon_play_mode_single_oder);
                }
                break;
            case R.id.play_audio_play_img:
                PlayerController.getInstance().togglePlayPause();
                break;

            case R.id.play_audio_share_img:
                // The marker is stored before any share screen opens; onEventMainThread checks it
                // later to tell that this screen started the share. It is written even when
                // neither branch below launches.
                SpUtil.getInstance().setString("share_from", "PlayAudioActivity");
                if (track != null && course != null) {
                    // Sharing a course uses its own share title and description when present.
                    // Otherwise it uses a listening prefix plus the course title, and the new
                    // subtitle.
                    ShareActivity.startWithWeb(activityRef.get(), Url.getShareLoginUrl(track.getShare_button_url())
                            , TextUtils.isEmpty(course.getShare_title()) ? getString(R.string.string_is_listenning) + course.getTitle() : course.getShare_title()
                            , TextUtils.isEmpty(course.getShare_description()) ? course.getSubtitle_new() : course.getShare_description()
                            , course.getThumb_img());
                } else if (track != null && "daily".equals(track.getType())) {
                    // Reached only for daily tracks without a course. An empty share title is
                    // replaced by text built from RandomUtil.randomNumberString(2000, 5000), and
                    // an empty description by fixed text.
                    if (MedRecommendFragment.dailyMindfulness != null) {
                        ShareActivity.startWithWeb(activityRef.get(),
                                Url.getShareLoginUrl(MedRecommendFragment.dailyMindfulness.getShare_button_url()),
                                TextUtils.isEmpty(MedRecommendFragment.dailyMindfulness.getShare_title())
                                        ? RandomUtil.randomNumberString(2000, 5000) + "人正在收听的每日正念，让平凡的日常多一种可能"
                                        : MedRecommendFragment.dailyMindfulness.getShare_title(),
                                TextUtils.isEmpty(MedRecommendFragment.dailyMindfulness.getShare_description())
                                        ? "每天不一样的自我探索，培育内心的平静与安宁"
                                        : MedRecommendFragment.dailyMindfulness.getShare_description(),
                                MedRecommendFragment.dailyMindfulness.getButton_background());
                    }
                }

                break;
            case R.id.play_audio_time_txt:
            case R.id.play_audio_time_img:
                startActivity(new Intent(this, TimerActivity.class));
                break;
            case R.id.track_switch_language_img:
                // Plays the other-language version of the current track; the icon is shown only
                // for the two cases handled here.
                if (track.isTrackCn() && track.isHasEn()) {
                    Track enTrack = TrackManager.getInstance().getTrack(track.getEn());
                    PlayerController.getInstance().playTrack(enTrack);
                } else if (track.isTrackEn() && track.isHasCn()) {
                    Track cnTrack = TrackManager.getInstance().getTrack(track.getCn());
                    PlayerController.getInstance().playTrack(cnTrack);
                }
                break;
            case R.id.activity_audio_video_img:
                //点击视频
                PlayerController.getInstance().pausePlayback();
                Intent intent = new Intent(this, PlayVideoActivity.class);
                // The course id extra is added only when a course is loaded, while the track
                // extras are always sent.
                if (course != null) {
                    intent.putExtra("play_course_id", course.getId());
                }
                intent.putExtra("play_track_id", track.getId());
                intent.putExtra("track_title", track.getTitle());
                intent.putExtra("video_url", track.getVideo_url());
                startActivity(intent);
                break;
            case R.id.activity_audio_document_img:
                // Pauses audio before handing the document URL to CourseRouter with the
                // "advertisment" type, as the video branch does before PlayVideoActivity.
                PlayerController.getInstance().pausePlayback();
                CourseRouter.route(activityRef.get(), "advertisment", track.getDocument_url(), null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing without a loaded track. Whether the track ends up liked or unliked is reported
     * later through showLikeState.
     */
    private void addTrackLike() {
        if (track == null) {
            return;
        }
        getPresenter().toggleCollect(track.getCourse_id(), track.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both controller callbacks, then saves the favorite list, including toggles
        // made on this screen, under the key it was read from.
        PlayerController.getInstance().removePlayerListener(this);
        PlayerController.getInstance().setStatusListener2(null);
        SpUtil.getInstance().saveStringList("tack_collect_ids", favoriteTrackIds);
    }

    @Override
    public void onProgress(long bufferProgress, long progress, long duration) {
        // The controller reports longs, but the SeekBar takes an int, so the position is narrowed.
        // Both labels are refreshed on every tick, because the duration may only become known
        // after playback starts.
        playAudioProgress.setProgress((int) progress);
        playAudioPositionTxt.setText(TimeUtils.formatTime(App.getContext(), progress / 1000));
        playAudioDurationTxt.setText(TimeUtils.formatTime(App.getContext(), duration / 1000));
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            playAudioPlayImg.setVisibility(View.GONE);
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.show();
        } else {
            playAudioPlayImg.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.setVisibility(View.GONE);
            avLoadingIndicatorView.hide();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Resets the bar to zero only for state 4 while play is requested; the branches below then
        // choose between the loading spinner and the play button.
        if (playbackState == 4 && playWhenReady) {
            playAudioProgress.setProgress(0);
        }

        if (playWhenReady) {
            //正在播放
            if (playbackState == 2) {
                //缓冲中
                playAudioPlayImg.setVisibility(View.GONE);
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.show();
            } else {
                //释放缓冲
                playAudioPlayImg.setVisibility(View.VISIBLE);
                playAudioPlayImg.setImageResource(R.mipmap.icon_play_audio_pause);
                avLoadingIndicatorView.setVisibility(View.GONE);
                avLoadingIndicatorView.hide();
            }
        } else {
            //暂停
            playAudioPlayImg.setVisibility(View.VISIBLE);
            playAudioPlayImg.setImageResource(R.mipmap.icon_play_audio_play);
            avLoadingIndicatorView.setVisibility(View.GONE);
            avLoadingIndicatorView.hide();
        }
    }

    @Override
    public void onCompleted() {
        // Re-reads the controller's current track and course, so the title, background, favorite
        // state and icons match whatever it now reports.
        refreshPlayInfo();
    }


    @Override
    public void finish() {
        // Every exit path (pull button, downward swipe, failed refresh) goes through here, so the
        // screen always leaves with the bottom_out animation.
        super.finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 is the one passed to LoginDialog.show in the favorite branch; a
        // successful return retries the like the user first attempted.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            addTrackLike();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Submits the share record only when the marker shows this screen started the share. It
        // then clears the marker, so a later event with this code from another screen's share does
        // not submit again.
        if (event.getEventCode() == 1048645) {
            if (null == track) {
                return;
            }
            if ("PlayAudioActivity".equals(SpUtil.getInstance().getStringOrEmpty("share_from"))) {
                ApiRequests.getInstance().submitComment(track.getCourse_id(), track.getId(), ApiConstants.sharePlayTag);
                SpUtil.getInstance().setString("share_from", "");
            }
        }
    }

    @Override
    public void showLikeState(boolean collectState) {
        // The presenter reports the new state; this updates the toast, the icon and the local id
        // list to match.
        if (collectState) {
            //已经收藏
            ToastUtil.showBottomToast(getString(R.string.string_has_add_favorite));
            iconTrackFavImg.setImageResource(R.mipmap.icon_track_fav_selected);
            if (favoriteTrackIds != null) {
                favoriteTrackIds.add(String.valueOf(track.getId()));
            }
        } else {
            ToastUtil.showBottomToast(getString(R.string.string_has_cancel_favorite));
            iconTrackFavImg.setImageResource(R.mipmap.icon_track_fav_default);
            if (favoriteTrackIds != null) {
                // indexOf finds only the first matching id, and remove(int) then removes by
                // position; the bounds check skips removal when the id is absent, where index is
                // -1.
                int index = favoriteTrackIds.indexOf(String.valueOf(track.getId()));
                if (index >= 0 && favoriteTrackIds.size() > index) {
                    favoriteTrackIds.remove(index);
                }
            }
        }

        // Posts event code 1048611 after every toggle, whether the track was liked or unliked.
        EventBus.getDefault().post(new BaseEvent(1048611));
    }

}
