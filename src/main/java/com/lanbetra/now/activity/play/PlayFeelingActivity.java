/*
 * Runs the screen shown after a practice track, where the user picks one of three feeling levels
 * and can write up to 1000 characters before submitting. The start helper packs the course and
 * track into the intent, handleIntent unpacks them, and setupView then chooses the background, the
 * checkbox visibility and the trackId that later requests send. Tapping a level stores
 * feelingLevel and, when a course is present, reports play completion at once. Confirm either
 * calls dailyPresenter.submitDaily directly or, when the checkbox is ticked, first sends a
 * replyComment request whose onNext then saves the entry. Once the daily presenter hands a
 * non-null result to showDaily, the screen posts an event, shows a toast and closes.
 */
package com.lanbetra.now.activity.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.commlibrary.mvp.PresenterVariable;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DayMindfulness;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.fragment.MedRecommendFragment;
import com.lanbetra.now.mvp_contract.DailyContract;
import com.lanbetra.now.mvp_contract.PlayCompleteContract;
import com.lanbetra.now.mvp_presenter.DailyPresenter;
import com.lanbetra.now.mvp_presenter.PlayCompletePresenter;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

@CreatePresenter(presenter = {PlayCompletePresenter.class, DailyPresenter.class})
public class PlayFeelingActivity extends MvpBaseActivity implements DailyContract.IDailyView, PlayCompleteContract.IPlayCompleteView {
    @PresenterVariable
    PlayCompletePresenter playCompletePresenter;

    @PresenterVariable
    DailyPresenter dailyPresenter;

    // Caller-side entry point; the extra keys must match the ones handleIntent reads with
    // getSerializableExtra, and either object may be null, which later code checks for in most
    // places.
    public static void start(Context context, Course currentCourse, Track track) {
        Intent intent = new Intent(context, PlayFeelingActivity.class);
        intent.putExtra("currentCourse", currentCourse);
        intent.putExtra("currentTrack", track);
        context.startActivity(intent);
    }

    // Both stay null when the matching extra is missing, since handleIntent only assigns non-null
    // values.
    Course currentCourse;
    Track currentTrack;

    @BindView(R.id.feel_lly)
    LinearLayout feelLly;
    @BindView(R.id.feel_tag_txt)
    TextView feelTagTxt;

    // 0 means no level chosen yet; setFeelingLevel sets 1, 2 or 3, and confirm refuses to send
    // when this is 0 and the text is empty.
    private int feelingLevel = 0;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (getIntent().getSerializableExtra("currentCourse") != null) {
            currentCourse = (Course) getIntent().getSerializableExtra("currentCourse");
        }
        if (getIntent().getSerializableExtra("currentTrack") != null) {
            currentTrack = (Track) getIntent().getSerializableExtra("currentTrack");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feeling;
    }

    @Override
    protected void initView() {
        setupView();
    }

    @BindView(R.id.activity_feeling_deep_img)
    ImageView mBgImg;

    @BindView(R.id.activity_feeling_content_edt)
    EditText mContentEdt;

    @BindView(R.id.activity_daily_text_count_tv)
    TextView mTextCount;

    @BindView(R.id.activity_feeling_cbox)
    CheckBox mCheckBox;

    // feelingText follows every edit and is read again on confirm; contentType is set once to
    // "diary" in setupView; commitType is 0 when the checkbox is ticked and 3 otherwise, set only
    // on a non-daily confirm and carried in the success event.
    String feelingText;
    String contentType;
    int commitType;

    protected void setupView() {
        if (currentCourse != null) {
            GlideUtils.loadImageWithPlaceholder(this, currentCourse.getPlaying_background_img(),
                    mBgImg, R.mipmap.icon_play_audio_default_bg);
        }

        if (currentTrack != null) {
            // For daily tracks, the daily background is loaded into the same ImageView after the
            // course one, so it is the image that ends up shown.
            // Without MedRecommendFragment.dailyMindfulness the course image stays.
            if ("daily".equals(currentTrack.getType())) {
                mCheckBox.setVisibility(View.GONE);
                // The static dailyMindfulness field of MedRecommendFragment is shared state; it
                // must be set before a daily track reaches this screen, or no daily background is
                // loaded and confirm sends nothing.
                if (MedRecommendFragment.dailyMindfulness != null) {
                    GlideUtils.loadImageWithPlaceholder(this, MedRecommendFragment.dailyMindfulness.getPlaying_background_img(),
                            mBgImg, R.mipmap.icon_play_audio_default_bg);
                }
            } else {
                mCheckBox.setVisibility(View.VISIBLE);
            }
        }

        mContentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                feelingText = s.toString();
                // Remaining-character counter appears once fewer than 10 of 1000 characters are left
                int number = 1000 - s.length();
                // Example: with 995 characters typed, 5 is shown in the normal colour; with 1003
                // typed, -3 is shown in the warning colour.
                if (number < 10) {
                    mTextCount.setVisibility(View.VISIBLE);
                    mTextCount.setText(number + "");
                    if (number < 0) {
                        mTextCount.setTextColor(getResources().getColor(R.color.color_ff7272));
                    } else {
                        mTextCount.setTextColor(getResources().getColor(R.color.color_333333));
                    }
                } else {
                    mTextCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contentType = "diary";

        // Track id is only reported for station courses and standalone course tracks
        if (currentCourse != null) {
            if (currentCourse.isStation()) {
                if (currentTrack != null) {
                    trackId = currentTrack.getId();
                }
            } else {
                // A non-station course resets trackId to 0 even when a track is present; with
                // neither course nor track, trackId keeps its initial 0.
                trackId = 0;
            }
        } else {
            if (currentTrack != null) {
                if ("course".equals(currentTrack.getType())) {
                    trackId = currentTrack.getId();
                } else {
                    trackId = 0;
                }
            }
        }

        // initDone is sent as the first argument of replyComment, so a course comment sent after
        // setup carries 1.
        initDone = 1;
    }

    @OnClick({R.id.activity_feeling_delete_img, R.id.activity_feeling_confirm_tv, R.id.feel_no_txt,
            R.id.feel_general_txt, R.id.feel_good_txt})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.activity_feeling_delete_img:
                finish();
                break;
            case R.id.activity_feeling_confirm_tv:
                // Reads the field again instead of relying on the watcher, so feelingText is a
                // non-null String here even if the watcher never fired.
                feelingText = mContentEdt.getText() + "";
                // Either some text or a chosen level is enough to continue; with neither, only a
                // toast appears and nothing is sent.
                if (TextUtils.isEmpty(feelingText) && feelingLevel == 0) {
                    ToastUtil.showToast("请选择这次练习感受吧！");
                } else {
                    // The limit applies to the trimmed text, and break leaves the switch without
                    // sending, so the user can edit and confirm again.
                    if (feelingText.trim().length() > 1000) {
                        ToastUtil.showToast(getString(R.string.string_input_beyond));
                        break;
                    } else {
                        // currentTrack must be set on this path, because its type picks the route:
                        // daily entries go through commitMindfulness, the others through the
                        // comment request or saveFeeling depending on the checkbox.
                        if ("daily".equals(currentTrack.getType())) {
                            commitMindfulness(MedRecommendFragment.dailyMindfulness);
                        } else {
                            commitType = mCheckBox.isChecked() ? 0 : 3;
                            if (mCheckBox.isChecked()) {
                                submitCourseFeeling();
                            } else {
                                saveFeeling(currentTrack.getCourse_id(), currentTrack.getId(),
                                        currentTrack.getTitle(), currentTrack.getMain_duration());
                            }
                        }
                    }
                }

                break;
            case R.id.feel_no_txt:
                setFeelingLevel(1);
                break;
            case R.id.feel_general_txt:
                setFeelingLevel(2);
                break;
            case R.id.feel_good_txt:
                setFeelingLevel(3);
                break;
        }
    }

    // Hides the three choices and shows a single tag with the matching label and top icon. Because
    // feelLly becomes INVISIBLE, its buttons stop receiving taps, so a level is picked once per
    // screen. Values outside 1 to 3 would leave the tag text and icon unchanged.
    private void setFeelingLevel(int level) {
        feelingLevel = level;
        feelTagTxt.setVisibility(View.VISIBLE);
        feelLly.setVisibility(View.INVISIBLE);
        Drawable drawable = null;
        if (level == 1) {
            feelTagTxt.setText("没感觉");
            drawable = getResources().getDrawable(R.mipmap.icon_feel_no);
        } else if (level == 2) {
            feelTagTxt.setText("还不错");
            drawable = getResources().getDrawable(R.mipmap.icon_feel_general);
        } else if (level == 3) {
            feelTagTxt.setText("非常棒");
            drawable = getResources().getDrawable(R.mipmap.icon_feel_good);
        }

        if (drawable != null) {
            feelTagTxt.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        // Completion is reported on level choice, not on confirm, and uses the trackId computed in
        // setupView; without a course nothing is reported.
        if (currentCourse != null) {
            playCompletePresenter.reportPlayComplete(feelingLevel, currentCourse.getId(), trackId);
        }

    }

    // A null argument sends nothing and shows no message, so confirm appears to do nothing.
    private void commitMindfulness(DayMindfulness dayMindfulness) {
        if (dayMindfulness != null) {
            saveFeeling(dayMindfulness.getDaily_id(), dayMindfulness.getId(), dayMindfulness.getTitle(),
                    dayMindfulness.getDuration());
        }
    }

    // Builds the comment body from the track title between hashes, adding a newline and the text
    // when there is any; for title "Breath" and text "calm" the body is "#Breath#\ncalm". The
    // course id falls back to the track's own course id when no course was passed.
    private void submitCourseFeeling() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("#");
        stringBuilder.append(currentTrack.getTitle());
        stringBuilder.append("#");
        if (!TextUtils.isEmpty(feelingText)) {
            stringBuilder.append("\n");
            stringBuilder.append(feelingText);
        }

        final int courseId = currentCourse != null ? currentCourse.getId() : currentTrack.getCourse_id();
        RetrofitClient.getInstance().create(ApiService.class)
                .replyComment(initDone, commitType, courseId, trackId,
                        stringBuilder.toString(), 0, 0,
                        Integer.valueOf(UserManager.getInstance().getUserId()))
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object s) {
                        // Saves the entry only after the comment request succeeds, passing
                        // courseId and the trackId field rather than the track's own id, so a
                        // non-station course saves 0.
                        if (commitCallback != null) {
                            saveFeeling(courseId, trackId,
                                    currentTrack.getTitle(), currentTrack.getMain_duration());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Failures go to commitCallback.onError, which shows the message or a
                        // fallback string, and the screen stays open.
                        if (commitCallback != null) {
                            commitCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // The trackId parameter shadows the field of the same name. The result comes back through
    // showDaily, which closes the screen.
    private void saveFeeling(int dailyId, int trackId, String trackTitle,
                             long usePlayTimes) {
        dailyPresenter.submitDaily(feelingText, dailyId, trackId, trackTitle,
                contentType, usePlayTimes, SpUtil.getInstance().getStringOrEmpty("unique_id"), feelingLevel);
    }

    int initDone = 0;
    int trackId = 0;

    // onSuccess posts the same event, toast and finish as showDaily; onError shows the server
    // message, or a generic failure string when the message is empty.
    ApiCallback2 commitCallback = new ApiCallback2() {
        @Override
        public void onSuccess(Object result) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent(1048642, commitType));
            ToastUtil.showToast(getString(R.string.string_commit_successed));
            finish();
        }

        @Override
        public void onError(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showToast(msg);
            } else {
                ToastUtil.showToast(getString(R.string.string_commit_failed));
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    public void showDaily(Object mindfulnessDiary) {
        // A null result leaves the screen open and shows nothing.
        if (mindfulnessDiary != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent(1048642, commitType));
            ToastUtil.showToast(getString(R.string.string_commit_successed));
            finish();
        }
    }
}
