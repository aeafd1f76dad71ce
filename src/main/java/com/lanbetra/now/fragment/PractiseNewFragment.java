/*
 * Builds the practise home screen. initView binds the views, wires the course and vote lists,
 * registers a player listener and calls onRefresh, which asks practisePresenter for user info, an
 * optional banner, the plan, the daily voice, votes and courses. Each result comes back through a
 * show* callback that shows or hides its section and fills it; several of these callbacks also
 * stop the swipe-refresh spinner. Fields such as alterBean, planPractice, vote and dayVoice keep
 * the latest results so that click handlers, the player listener and event handling can use them
 * later. Login-gated buttons either open their screen or show a login dialog whose request code
 * onActivityResult replays.
 */
package com.lanbetra.now.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.commlibrary.mvp.PresenterVariable;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CollectActivity;
import com.lanbetra.now.activity.CourseListActivity;
import com.lanbetra.now.activity.DiaryActivity;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.PracticeProcessActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.activity.found.FoundDataActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;
import com.lanbetra.now.activity.plan.PlanCurrentActivity;
import com.lanbetra.now.activity.plan.PlanQuestionActivity;
import com.lanbetra.now.activity.plan.PlanTimerActivity;
import com.lanbetra.now.activity.voice.PlayVoiceActivity;
import com.lanbetra.now.adapter.CourseVLStyleAdapter;
import com.lanbetra.now.adapter.VoteAdapter;
import com.lanbetra.now.adapter.decoration.LayoutSpacingDecoration;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DayVoice;
import com.lanbetra.now.bean.PlanPractice;
import com.lanbetra.now.bean.UserPracticeInfoEntity;
import com.lanbetra.now.bean.Vote;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.AlterContract;
import com.lanbetra.now.mvp_contract.PractiseContract;
import com.lanbetra.now.mvp_presenter.AlterPresenter;
import com.lanbetra.now.mvp_presenter.PractisePresenter;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.DensityUtil;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ViewAnimations;
import com.lanbetra.now.view.CircularSeekBar;
import com.lanbetra.now.view.RoundImageView;
import com.lanbetra.now.view.dialog.AlterDialog;
import com.lanbetra.now.view.dialog.LoginDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * This class never assigns practisePresenter or alterPresenter, so both must come from the
 * presenters listed here before initView runs, because initView ends in onRefresh, which uses
 * practisePresenter.
 */
@CreatePresenter(presenter = {PractisePresenter.class, AlterPresenter.class})
public class PractiseNewFragment extends MvpBaseFragment implements SwipeRefreshLayout.OnRefreshListener, AlterContract.IAlterInfoView, PractiseContract.IPractiseView {

    // Passed as the last argument of CourseRouter.route when the banner image is clicked.
    private String tag = "PractiseNewFragment";

    @PresenterVariable
    private PractisePresenter practisePresenter;
    @PresenterVariable
    private AlterPresenter alterPresenter;

    // Set by casting getActivity() in initView, so the host must be a MainActivity or the cast
    // throws ClassCastException; it supplies the gesture detector, the Glide context and some
    // screen starts.
    private MainActivity mainActivity;

    private TextView dateText;
    private TextView countDayText;
    private TextView dailyTipText;

    private RoundImageView adImage;
    private RelativeLayout bannerLayout;

    private RecyclerView recommendRecycler;
    private LinearLayout recommendLayout;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout swipeLayout;
    private RoundImageView vipTipImage;

    //计划
    private ConstraintLayout planLayout;
    private TextView planCourseText;
    private TextView planProgressText;
    private ProgressBar planProgress;
    private RoundImageView planImage;
    private RoundImageView addPlanImage;

    //每日语音
    private ConstraintLayout voiceLayout;
    private TextView voiceTitleText;
    private ImageView voicePlayImage;

    // Display-only ring for the daily voice: bindViews turns touch off, and only playerListener
    // moves it.
    private CircularSeekBar seekBar;

    //问卷调查
    private ConstraintLayout voteLayout;
    private RecyclerView voteRecycler;
    private SuperTextView voteMoreText;
    private TextView voteEndText;
    private Group voteQuestionGroup;
    private TextView voteTitleText;

    // Holds the last banner that had a non-null image URL. A later empty result hides the banner
    // but keeps this value, and the banner click reads it.
    private AlterBean alterBean;

    private CourseVLStyleAdapter courseAdapter;
    private VoteAdapter voteAdapter;
    // Latest non-null vote from showVote. The option click, the title and more clicks, and
    // showPractiseState all read it.
    private Vote vote;

    private List<String> dailyTips;
    private PlanPractice planPractice;
    // Null until the first showDayVoice with a voice; every player callback and voice click checks
    // it before use.
    private DayVoice dayVoice;

    // Registered with the PlayerController singleton in initView and removed in onDestroy. It
    // changes the ring and play icon only when the track the player reports as playing has the
    // daily voice's id.
    PlayerController.PlayerListener playerListener = new PlayerController.PlayerListener() {
        @Override
        public void onProgress(long elapsedTime, long remainTime, long duration) {
            if (dayVoice != null && PlayerController.getInstance().isCurrentTrackPlaying(dayVoice.getVoiceId())) {
                // The maximum is the duration and the progress is remainTime, so the filled part
                // drops as playback advances; both longs are cast to int.
                seekBar.setMax((int) duration);
                seekBar.setProgress((int) remainTime);
            }
        }

        @Override
        public void onPlayingChanged(boolean isPlaying) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // State 4 resets the ring to zero for any track. The play icon's selected state then
            // follows whether the daily voice is the one playing.
            if (playbackState == 4) {
                seekBar.setProgress(0);
            }

            if (dayVoice != null) {
                boolean isPlaying = PlayerController.getInstance().isCurrentTrackPlaying(dayVoice.getVoiceId());
                voicePlayImage.setSelected(isPlaying);
            }
        }

        @Override
        public void onCompleted() {
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_praceise_new;
    }

    @Override
    protected void initView() {
        mainActivity = (MainActivity) getActivity();
        // Must run before every line below, because setupScrollTouch and the setup calls use the
        // views it looks up.
        bindViews();
        setupScrollTouch();
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        swipeLayout.setOnRefreshListener(this);

        courseAdapter = new CourseVLStyleAdapter();
        recommendRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recommendRecycler.setAdapter(courseAdapter);

        voteAdapter = new VoteAdapter();
        // Adds 13dp of top spacing, converted to pixels, to each vote option.
        voteRecycler.addItemDecoration(new LayoutSpacingDecoration(0, DensityUtil.dp2px(13.0F), 0, 0, 0, 0));

        voteRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        voteRecycler.setAdapter(voteAdapter);
        // A click on any child of an option submits that option's position as the answer.
        voteAdapter.setOnItemChildClickListener(this::onVoteItemChildClick);

        PlayerController.getInstance().addPlayerListener(playerListener);

        // Loads all sections straight away, so both presenters must already be attached at this
        // point.
        onRefresh();
    }

    // Ignored until showVote has stored a vote. The adapter position goes straight to
    // submitPractice, and its outcome arrives in showPractiseState.
    private void onVoteItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (vote != null) {
            practisePresenter.submitPractice(vote.getId(), position);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        ApiRequests.getInstance().sendTokenInfo(ApiConstants.practiceTag);
        alterPresenter.loadAlter("practice");
        showDailyTip();
        updateCountDay();
    }

    private void updateCountDay() {
        // Hidden when logged out or when the count string equals "0天". Otherwise the text is the
        // prefix string, then the count string as returned, then '>'; for example, a count of "5天"
        // ends the text with "5天>".
        if (UserManager.getInstance().isLoggedIn()) {
            if ("0天".equals(UserManager.getInstance().getContinueDayCount())) {
                countDayText.setVisibility(View.GONE);
            } else {
                countDayText.setVisibility(View.VISIBLE);
                countDayText.setText(getString(R.string.string_had_practice_continue_text) + UserManager.getInstance().getContinueDayCount() + ">");
            }
        } else {
            countDayText.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图
     */
    private void bindViews() {
        // Every lookup goes through getRootView(), so this needs the inflated root. The seek bar
        // is made non-touchable so the daily voice can't be scrubbed from this screen.
        voteLayout = getRootView().findViewById(R.id.practice_vote_lly);
        voteRecycler = getRootView().findViewById(R.id.practice_vote_recycler);
        voteMoreText = getRootView().findViewById(R.id.practice_vote_more_txt);
        voteEndText = getRootView().findViewById(R.id.practice_vote_end_txt);
        voteQuestionGroup = getRootView().findViewById(R.id.practice_vote_question_lly);
        voteTitleText = getRootView().findViewById(R.id.practice_vote_title_txt);

        voiceLayout = getRootView().findViewById(R.id.practice_course_recommend_lly);
        voiceTitleText = getRootView().findViewById(R.id.practice_course_track_name_txt);
        voicePlayImage = getRootView().findViewById(R.id.practice_course_play_img);
        seekBar = getRootView().findViewById(R.id.play_seek_bar);
        seekBar.setIsTouchEnabled(false);

        planLayout = getRootView().findViewById(R.id.practice_ing_lly);
        planCourseText = getRootView().findViewById(R.id.practice_ing_course_txt);
        planProgressText = getRootView().findViewById(R.id.practice_ing_plan_txt);
        planProgress = getRootView().findViewById(R.id.practise_now_progressBar);
        planImage = getRootView().findViewById(R.id.practice_ing_bg_img);
        addPlanImage = getRootView().findViewById(R.id.add_plan_img);
        addPlanImage.setImageResource(R.mipmap.icon_plan_empty);

        dateText = getRootView().findViewById(R.id.practice_title_time_txt);
        countDayText = getRootView().findViewById(R.id.practice_title_count_day_txt);
        dailyTipText = getRootView().findViewById(R.id.practice_title_daily_txt);

        vipTipImage = getRootView().findViewById(R.id.open_vip_tip_img);
        vipTipImage.setImageResource(R.mipmap.icon_open_vip_bg);

        adImage = getRootView().findViewById(R.id.banner_ad_img);
        bannerLayout = getRootView().findViewById(R.id.banner_layout);
        recommendRecycler = getRootView().findViewById(R.id.recycler_recommended);
        recommendLayout = getRootView().findViewById(R.id.practice_recommend_lly);
        recommendRecycler = getRootView().findViewById(R.id.recycler_recommended);
        scrollView = getRootView().findViewById(R.id.scrollView);
        swipeLayout = getRootView().findViewById(R.id.swipe_layout);
    }

    private void showDailyTip() {
        // The tip list is reloaded from resources on each call. nextInt picks one entry uniformly
        // and would throw IllegalArgumentException if the array were empty.
        dailyTips = Arrays.asList(getResources().getStringArray(R.array.daily_tip));
        int randInt = new Random().nextInt(dailyTips.size());
        dailyTipText.setText(dailyTips.get(randInt));

        // Three seconds later the tip shakes. Each call posts its own delayed shake, so repeated
        // visibility changes queue one shake each.
        new Handler().postDelayed(this::startDailyTipAnimation, 3000);
    }

    private void startDailyTipAnimation() {
        ViewAnimations.shake(dailyTipText).start();
    }


    private boolean onScrollTouch(View v, MotionEvent event) {
        // Returning the detector's result means a handled gesture consumes the touch, and the
        // scroll view then doesn't see that event.
        return mainActivity.gestureDetector.onTouchEvent(event);
    }

    //滑动事件交给主界面的手势检测处理
    private void setupScrollTouch() {
        scrollView.setOnTouchListener(this::onScrollTouch);
    }

    @Override
    public void showUserPracticeInfo(UserPracticeInfoEntity userPracticeInfo) {
        updateCountDay();
        stopRefresh();
    }

    @Override
    public void showPractiseAlter(AlterBean alterBean) {
        stopRefresh();
        // A null banner or a missing image URL hides the layout. Otherwise the banner is stored
        // and its image loaded, with the default ad image as both placeholder and error image.
        if (alterBean == null || alterBean.getImgURL() == null) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            this.alterBean = alterBean;
            bannerLayout.setVisibility(View.VISIBLE);
            GlideUtils.loadImageWithPlaceholderAndError(mainActivity, alterBean.getImgURL(), adImage,
                    R.mipmap.icon_default_ad_img, R.mipmap.icon_default_ad_img);
        }
    }

    @Override
    public void showPractiseCourses(List<Course> mCourses) {
        stopRefresh();
        // A null or empty list hides the recommend section. The adapter null check covers calls
        // that arrive before initView creates it.
        if (mCourses != null && mCourses.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            if (courseAdapter != null) {
                courseAdapter.setNewData(mCourses);
            }
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlanPractice(PlanPractice planPractice) {
        // Null swaps the plan card for the add-plan image. Otherwise progress is an integer
        // percentage: plan_count 3 of count 8 shows "3/8" and 3*100/8 = 37.
        if (planPractice == null) {
            planLayout.setVisibility(View.GONE);
            addPlanImage.setVisibility(View.VISIBLE);
        } else {
            this.planPractice = planPractice;
            planLayout.setVisibility(View.VISIBLE);
            addPlanImage.setVisibility(View.GONE);
            planCourseText.setText(planPractice.getCourse_title());
            planProgressText.setText(planPractice.getPlan_count() + "/" + planPractice.getCount());
            planProgress.setProgress((planPractice.getPlan_count() * 100 / planPractice.getCount()));
            GlideUtils.loadImage(getActivity(), planPractice.getPlan_img(), planImage);
        }
    }

    @Override
    public void showVote(Vote vote) {
        if (vote == null) {
            voteLayout.setVisibility(View.GONE);
        } else {
            this.vote = vote;
            voteLayout.setVisibility(View.VISIBLE);
            voteTitleText.setText(this.vote.getTitle());
            boolean isShowAnswer = true;

            // Options are shown only while has_end_days is at least 1 and the user hasn't voted.
            // has_end_days 0 or is_vote true shows only the more link instead.
            if (vote.getHas_end_days() < 1 || vote.isIs_vote()) {
                isShowAnswer = false;
            }

            if (isShowAnswer) {
                voteQuestionGroup.setVisibility(View.VISIBLE);
                voteMoreText.setVisibility(View.GONE);
                // Combines the formatted participant count with the days left before the vote
                // ends.
                voteEndText.setText(CourseRouter.formatNumber(vote.getJoin_users_num()) + "人参与 " + "还有" + vote.getHas_end_days() + "天结束");
                voteAdapter.setNewData(vote.getOptions_item());
            } else {
                voteQuestionGroup.setVisibility(View.GONE);
                voteMoreText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showPractiseState(boolean success) {
        // After a successful submission the options close, the more link appears and the vote's
        // page opens. A failed submission changes nothing.
        if (success) {
            voteQuestionGroup.setVisibility(View.GONE);
            voteMoreText.setVisibility(View.VISIBLE);
            WebViewActivity.start(getActivity(), false, vote.getHtml_url(), null, null);
        }
    }

    @Override
    public void showDayVoice(DayVoice voice) {
        // Null hides the voice card but leaves any earlier dayVoice in place, so the voice clicks
        // can still use it.
        if (voice == null) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            this.dayVoice = voice;
            voiceLayout.setVisibility(View.VISIBLE);
            voiceTitleText.setText(dayVoice.getTitle());
        }
    }

    @Override
    public void onRefresh() {
        dateText.setText(CourseRouter.getCurrentDate());
        practisePresenter.loadUserPracticeInfo();

        // App.bannerAdClosed is a static flag set by the banner's delete button, so once it is
        // set, refreshes skip the banner request for the rest of the app's life.
        if (!App.bannerAdClosed) {
            practisePresenter.loadAlter("lianxi");
        }
        practisePresenter.loadPlanPractice();
        practisePresenter.loadDayVoice();
        practisePresenter.loadVotes();
        practisePresenter.loadCourses();

        // Membership is checked again on every refresh, and only members lose the VIP prompt.
        if (UserManager.getInstance().isMember())
            vipTipImage.setVisibility(View.GONE);
        else
            vipTipImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // The codes are compared as raw numbers. The first runs a full refresh; the second reloads
        // the plan and practice info while visible; the third reloads only the plan while visible;
        // the last opens the daily voice screen once one is loaded.
        if (event.getCode() == 1048582) {
            onRefresh();
        } else if (event.getCode() == 1048609) {
            if (isFragmentVisible()) {
                practisePresenter.loadPlanPractice();
                practisePresenter.loadUserPracticeInfo();
                if (UserManager.getInstance().isLoggedIn()) {
                    // A logged-in user reaching a multiple of ten practices (10, 20, 30, and so
                    // on; 25 does not qualify) gets the timer screen, unless the buzzer_state
                    // preference is true.
                    if (UserManager.getInstance().getCurrentUser().getUser_practice_num() >= 10 && (UserManager.getInstance().getCurrentUser().getUser_practice_num() % 10 == 0)) {
                        boolean isShow = SpUtil.getInstance().getBoolean("buzzer_state", false);
                        if (!isShow) {
                            getActivity().startActivity(new Intent(getActivity(), PlanTimerActivity.class));
                        }
                    }
                }
            }
        } else if (event.getCode() == 1048647) {
            if (isFragmentVisible()) {
                practisePresenter.loadPlanPractice();
            }
        } else if (event.getCode() == 1048648) {
            if (dayVoice != null) {
                PlayVoiceActivity.start(getActivity(), dayVoice);
            }
        }
    }

    // The binding class looks up each listed id with findRequiredView, so every one of them must
    // exist in the layout.
    @OnClick({R.id.practice_active_rrl, R.id.practice_like_rrl, R.id.practice_listen_rrl, R.id.add_plan_img, R.id.not_add_plan_img, R.id.practice_title_count_day_txt, R.id.practice_ing_lly, R.id.banner_ad_img
            , R.id.banner_ad_deleteTv, R.id.open_vip_tip_img, R.id.practice_course_recommend_lly, R.id.practice_course_play_img
            , R.id.practice_vote_more_txt, R.id.practice_vote_title_txt, R.id.practise_daily_ftb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_plan_img:
            case R.id.not_add_plan_img:
                startActivity(new Intent(getActivity(), PlanQuestionActivity.class));
                break;
            case R.id.banner_ad_deleteTv:
                bannerLayout.setVisibility(View.GONE);
                // Later refreshes in this fragment then stop requesting the banner.
                App.bannerAdClosed = true;
                break;
            case R.id.banner_ad_img:
                // Routes with the stored banner's tag and lesson id and passes this fragment's tag
                // as the source.
                CourseRouter.route(mainActivity, alterBean.getTag(), alterBean.getLessionsID(), null, tag);
                break;
            case R.id.open_vip_tip_img:
                startActivity(new Intent(mainActivity, SubscribeNewActivity.class));
                break;
            case R.id.practice_active_rrl:
                if (UserManager.getInstance().isLoggedIn()) {
                    FoundDataActivity.start(getActivity(), -1, "join_active");
                } else {
                    // Codes 10004, 10005 and 10006 are the ones onActivityResult handles, so each
                    // of these actions resumes after a successful login.
                    LoginDialog.showForResult(this, 10004);
                }
                break;
            case R.id.practice_like_rrl:
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                } else {
                    LoginDialog.showForResult(this, 10005);
                }
                break;
            case R.id.practice_listen_rrl:
                if (UserManager.getInstance().isLoggedIn()) {
                    CourseListActivity.start(getActivity(), 0, null);
                } else {
                    LoginDialog.showForResult(this, 10006);
                }
                break;
            case R.id.practice_course_play_img:
                if (dayVoice != null) {
                    // The second argument to playVoice is true; playback progress then reaches the
                    // ring through playerListener.
                    PlayerController.getInstance().playVoice(dayVoice, true);
                }
                break;
            case R.id.practice_course_recommend_lly:
                if (dayVoice != null) {
                    PlayVoiceActivity.start(getActivity(), dayVoice);
                }
                break;
            case R.id.practice_ing_lly:
                Intent intent = new Intent(getActivity(), PlanCurrentActivity.class);
                // Reads the last plan stored by showPlanPractice; this card is visible only after
                // such a plan has arrived.
                intent.putExtra("plan_id", planPractice.getPlan_id());
                startActivity(intent);
                break;
            case R.id.practice_vote_title_txt:
            case R.id.practice_vote_more_txt:
                if (vote != null) {
                    WebViewActivity.start(getActivity(), false, vote.getHtml_url(), null, null);
                }
                break;
            case R.id.practice_title_count_day_txt:
                //点击持续练习按钮
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(mainActivity, PracticeProcessActivity.class));
                } else {
                    // This login is started on the activity with code 9, not for this fragment's
                    // result, so nothing here reopens the progress or diary screen afterwards.
                    LoginDialog.show(getActivity(), 9);
                }
                break;
            case R.id.practise_daily_ftb:
                //跳转到写日记界面
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(mainActivity, DiaryActivity.class));
                } else {
                    LoginDialog.show(getActivity(), 9);
                }
                break;
        }
    }

    public void stopRefresh() {
        // Hands the swipe layout to the base class so that it stops the spinning indicator.
        stopRefreshing(swipeLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView, so the singleton player stops calling into
        // this fragment's views.
        PlayerController.getInstance().removePlayerListener(playerListener);
    }

    @Override
    public void showAlterInfo(AlterBean alterBean, String webUrl) {
        // Answers alterPresenter.loadAlter from onVisible; a null result shows no dialog.
        if (alterBean == null) return;
        new AlterDialog().show(getActivity(), alterBean, webUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues, and each request code reopens the screen whose button asked
        // for the login.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10005) {
                startActivity(new Intent(getActivity(), CollectActivity.class));
            } else if (requestCode == 10004) {
                FoundDataActivity.start(getActivity(), -1, "join_active");
            } else if (requestCode == 10006) {
                CourseListActivity.start(getActivity(), 0, null);
            }
        }
    }
}
