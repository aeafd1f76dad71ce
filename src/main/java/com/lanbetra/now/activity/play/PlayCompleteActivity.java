/*
 * Shows the screen that follows the end of a playback. It displays the listener's stats, the track
 * title and a quote, and offers sharing. start rewinds and pauses the shared PlayerController and,
 * with a live current activity and a logged-in user, opens this screen with the background URL,
 * course and track as extras. handleIntent reads those extras and initData loads the current user,
 * then bindData fills the views. When both course and track exist, bindData also builds a detached
 * share card. The share buttons go through shareTo, while closing or receiving the event with code
 * 1048645 opens PlayFeelingActivity and finishes. The share_from preference links a share started
 * here to that later event.
 */
package com.lanbetra.now.activity.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.bean.Url;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.fragment.MedRecommendFragment;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.share.ShareParamsFactory;
import com.lanbetra.now.share.ShareUtil;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.RandomUtil;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ViewUtils;
import com.lanbetra.now.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sflin.csstextview.CSSTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

/**
 * 播放完成界面
 */
@NBSInstrumented
public class PlayCompleteActivity extends MvpBaseActivity {

    /**
     * Filled in initView. bindData calls get() directly, so that hook must run before
     * initData.
     */
    private WeakReference<PlayCompleteActivity> activityRef;

    /**
     * Set only from intent extras. Either one can stay null, and that decides whether the share
     * card is built and which share path shareTo takes.
     */
    Course course;
    Track track;
    /**
     * Null when UserManager has no current user. The stat texts then keep their layout defaults,
     * and the share card gets no avatar or name.
     */
    private User user;

    /**
     * One URL serves as the image for both on-screen image views and as the picture of the
     * web-link share fallback in doShare.
     */
    private String bgUrl;

    /**
     * Created lazily by the first shareTo, so doShare relies on shareTo having run first.
     */
    private ShareUtil shareHelper;

    /**
     * A layout inflated without a parent and never shown on screen. doShare saves it to a file as
     * the shared picture. It stays null unless bindData found both course and track.
     */
    private View shareView;
    @BindView(R.id.complete_deep_img)
    ImageView completeDeepImg;
    @BindView(R.id.complete_close_img)
    ImageView completeDeleteImg;
    @BindView(R.id.course_bg)
    RoundImageView courseBg;
    @BindView(R.id.complete_course_txt)
    TextView completeCourseTxt;
    @BindView(R.id.user_continue_txt)
    TextView userContinueTxt;
    @BindView(R.id.user_continue_days_txt)
    TextView userContinueDaysTxt;
    @BindView(R.id.slog_txt)
    TextView slogTxt;

    /**
     * Written to the share_from preference when a share starts. onEventMainThread compares the
     * stored value with it, so only shares started from this screen are reported.
     */
    private String shareSource = "PlayCompleteActivity";

    @Override
    protected void initView() {
        activityRef = new WeakReference<>(this);
    }

    /**
     * Binds right after reading the user, so bgUrl, course and track from handleIntent must already
     * be set by then.
     */
    @Override
    protected void initData() {
        user = UserManager.getInstance().getCurrentUser();
        bindData();
    }

    /**
     * Rewinds to 0 and pauses first, and does so even when no screen opens afterwards. Nothing
     * launches when there is no current activity, it is finishing, or the user is logged out. A
     * null course or track is simply left out of the intent.
     */
    public static void start(String bgUrl, Course course, Track track) {
        PlayerController.getInstance().seekTo(0);
        PlayerController.getInstance().pausePlayback();
        Activity activity = App.getInstance().currentActivity();
        if (activity != null && !activity.isFinishing() && UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, PlayCompleteActivity.class);
            intent.putExtra("play_complete_bg", bgUrl);
            if (course != null) {
                intent.putExtra("currentCourse", course);
            }
            if (track != null) {
                intent.putExtra("currentTrack", track);
            }
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_complete;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (hasIntentExtra("play_complete_bg")) {
            bgUrl = getIntent().getStringExtra("play_complete_bg");
        }

        // An absent extra leaves the field unchanged, which is null on a fresh instance.
        if (getIntent().getSerializableExtra("currentCourse") != null) {
            course = (Course) getIntent().getSerializableExtra("currentCourse");
        }

        if (getIntent().getSerializableExtra("currentTrack") != null) {
            track = (Track) getIntent().getSerializableExtra("currentTrack");
            // Writes to a bound view, so view binding must be done before handleIntent runs.
            // bindData sets the same text again.
            completeCourseTxt.setText("【" + track.getTitle() + "】");
        }
    }


    /**
     * Both image views load bgUrl with the default background as placeholder and error image. Each
     * stat text is its label string plus the raw user value. The quote comes from the course first
     * and falls back to the track's section quote. That only happens when course is non-null, so
     * without a course slogTxt keeps its layout text.
     */
    protected void bindData() {
        GlideUtils.loadImageWithPlaceholderAndError(activityRef.get(), bgUrl, completeDeepImg,
                R.mipmap.icon_play_audio_default_bg, R.mipmap.icon_play_audio_default_bg);
        GlideUtils.loadImageWithPlaceholderAndError(activityRef.get(), bgUrl, courseBg,
                R.mipmap.icon_play_audio_default_bg, R.mipmap.icon_play_audio_default_bg);

        if (user != null) {
            userContinueTxt.setText(getString(R.string.string_total_time) + user.getDuration_count());
            userContinueDaysTxt.setText(getString(R.string.string_continue_time) + user.getContinue_day_count());
        }

        if (track != null) {
            completeCourseTxt.setText("【" + track.getTitle() + "】");
        }
        if (course != null) {
            if (!TextUtils.isEmpty(course.getQuotes())) {
                slogTxt.setText(course.getQuotes());
            } else if (track != null && !TextUtils.isEmpty(track.getSection_quotes())) {
                slogTxt.setText(track.getSection_quotes());
            }
        }
        // createShareView dereferences both course and track without checks, so it is only reached
        // when both exist.
        if (track == null || course == null) {
            return;
        }
        createShareView();
    }

    private void createShareView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // With no parent the view is never attached. layoutView gives it a screen-sized layout so
        // it can be drawn to a file later.
        shareView = inflater.inflate(R.layout.layout_share_view, null, false);
        if (shareView == null) {
            return;
        }
        ViewUtils.layoutView(shareView,
                DeviceUtils.getScreenSize(this)[0],
                DeviceUtils.getScreenSize(this)[1]);

        ImageView shareCoursBg = shareView.findViewById(R.id.course_bg);

        CircleImageView shareUserHeaderImg = shareView.findViewById(R.id.user_header_view);
        TextView shareUserNameTxt = shareView.findViewById(R.id.user_nickname_txt);
        CSSTextView shareUserTimeTxt = shareView.findViewById(R.id.user_continue_days_txt);
        TextView shareSlogTxt = shareView.findViewById(R.id.slog_txt);
        ImageView qrCodeImg = shareView.findViewById(R.id.share_url_img);

        // The value is normalised to exactly one 分钟 suffix. For example, "35分钟" becomes "35" and
        // then "35分钟", "35" becomes "35分钟", and a null user gives "分钟" alone.
        String userTime = null;
        if (user != null) {
            GlideUtils.loadImage(this, user.getAvatar(), shareUserHeaderImg);

            shareUserNameTxt.setText(user.getNickname() + "\n" + "Now陪我走过的第" + user.getUser_practice_num() + "天");

            userTime = user.getDuration_count();
        }

        if (!TextUtils.isEmpty(userTime) && userTime.contains("分钟")) {
            userTime = userTime.replace("分钟", "");
        }

        userTime = (userTime == null ? "" : userTime) + "分钟";

        shareUserTimeTxt.setText(userTime);
        shareUserTimeTxt.setTextArrSize("分钟", 16);

        // This is the same quote fallback as bindData but without null checks, because course and
        // track are known to be non-null here.
        if (!TextUtils.isEmpty(course.getQuotes())) {
            shareSlogTxt.setText(course.getQuotes());
        } else if (!TextUtils.isEmpty(track.getSection_quotes())) {
            shareSlogTxt.setText(track.getSection_quotes());
        }

        GlideUtils.loadImageWithPlaceholder(this, course.getPlaying_background_img(),
                shareCoursBg, R.mipmap.icon_play_audio_default_bg);

        // The app launcher icon is decoded and passed with the 300 by 300 size to the QR code for
        // the track's share URL.
        Bitmap mBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher);
        qrCodeImg.setImageBitmap(com.yzq.zxinglibrary.encode.CodeCreator.createQRCode(
                Url.getShareLoginUrl(track.getShare_button_url()),
                300, 300, mBitmap));
    }

    /**
     * Close passes the same course and track on to PlayFeelingActivity before finishing. The four
     * share ids differ only in the platform name handed to shareTo.
     */
    @OnClick({R.id.complete_close_img, R.id.share_wechat, R.id.share_wechat_moments, R.id.share_weibo, R.id.share_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.complete_close_img:
                PlayFeelingActivity.start(this, course, track);
                finish();
                break;

            case R.id.share_wechat:
                shareTo(Wechat.NAME);
                break;
            case R.id.share_wechat_moments:
                shareTo(WechatMoments.NAME);
                break;
            case R.id.share_weibo:
                shareTo(SinaWeibo.NAME);
                break;
            case R.id.share_qq:
                shareTo(QQ.NAME);
                break;
        }
    }

    /**
     * Three cases apply. With both course and track, the card is shared as an image through
     * postShare. With only a track of type "daily" and a loaded dailyMindfulness, a web link is
     * shared with a random listener count between the bounds 2000 and 5000 in its title. Otherwise
     * nothing is shared. share_from is set in all three cases.
     */
    private void shareTo(String tp) {
        if (shareHelper == null) {
            shareHelper = new ShareUtil();
        }

        if (course != null && track != null) {
            postShare(tp);
        } else if (track != null && "daily".equals(track.getType())
                && MedRecommendFragment.dailyMindfulness != null) {

            shareHelper.shareWeb(tp, Url.getShareLoginUrl(
                    MedRecommendFragment.dailyMindfulness.getShare_button_url()),
                    RandomUtil.randomNumberString(2000, 5000) + "人正在收听的每日正念，让平凡的日常多一种可能",
                    "每天不一样的自我探索，培育内心的平静与安宁",
                    MedRecommendFragment.dailyMindfulness.getButton_background(), true);
        }
        SpUtil.getInstance().setString("share_from", shareSource);
    }

    private void postShare(String tp) {
        // new Handler() binds to the calling thread's looper, so doShare runs in a later message
        // after the click handling returns, not inside it.
        new Handler().post(() -> doShare(tp));
    }

    /**
     * If saving the card to achievementPath succeeds, that file is shared as an image. Otherwise a
     * web link to the course and track is shared. Its title falls back to the "listening" string
     * plus the course title, its description falls back to subtitle_new, and bgUrl is the picture.
     */
    private void doShare(String tp) {
        if (ViewUtils.saveViewToFile(shareView, ShareParamsFactory.achievementPath)) {
            shareHelper.shareImage(tp, ShareParamsFactory.achievementPath, false);
        } else {
            shareHelper.shareWeb(tp,
                    Url.getSharePlayCompleteUrl(course.getId(), track.getId()),
                    TextUtils.isEmpty(course.getShare_title()) ?
                            getString(R.string.string_is_listenning) + course.getTitle() : course.getShare_title(),
                    TextUtils.isEmpty(course.getShare_description()) ?
                            course.getSubtitle_new() : course.getShare_description(),
                    bgUrl,
                    false);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // The comment is submitted only when share_from still holds this screen's tag. The tag is
        // then reset to "", so one share is reported at most once. Whatever track and share_from
        // are, the event always moves on to PlayFeelingActivity and finishes this screen.
        if (event.getEventCode() == 1048645) {
            if (track != null) {
                String shareFrom = SpUtil.getInstance().getStringOrEmpty("share_from");
                if (shareSource.equals(shareFrom)) {
                    ApiRequests.getInstance().submitComment(track.getCourse_id(), track.getId(),
                            ApiConstants.shareCompleteTag);
                    SpUtil.getInstance().setString("share_from", "");
                }
            }
            PlayFeelingActivity.start(this, course, track);
            finish();
        }
    }
}
