/*
 * Renders a user profile page inside MainActivity: name, avatar and pendant, membership text,
 * coupon, coin and certificate counts, an unread notice badge, and a set of entry rows that open
 * other screens. initView binds the views by id, registers a receiver for avatar-change broadcasts
 * and calls refreshUi. When logged in, refreshUi starts loads on MinePresenter and
 * PlanCertPresenter, whose callbacks (showMineUserInfo, showUnreadCount, showPlanCertificates)
 * fill the views; when logged out it writes placeholders at once. Each time the page becomes
 * visible it reports a token, requests a popup for this screen and, after one second, slides and
 * shakes the card layout. The imageUrl field is shared by the receiver, showMineUserInfo and
 * onDestroyView, so a freshly changed avatar is not replaced by the server copy.
 */
package com.lanbetra.now.fragment;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.commlibrary.mvp.PresenterVariable;
import com.lanbetra.commlibrary.utils.OpenUrlHelper;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CollectActivity;
import com.lanbetra.now.activity.FeedbackActivity;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.NoticeActivity;
import com.lanbetra.now.activity.OrderActivity;
import com.lanbetra.now.activity.PracticeProcessActivity;
import com.lanbetra.now.activity.PromotionActivity;
import com.lanbetra.now.activity.PromotionAddActivity;
import com.lanbetra.now.activity.SettingsActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.activity.member.RechargeActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;
import com.lanbetra.now.activity.plan.PlanCertListActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.activity.user.UserInfoActivity;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.MineUserInfo;
import com.lanbetra.now.bean.PlanCertificate;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.AlterContract;
import com.lanbetra.now.mvp_contract.MineContract;
import com.lanbetra.now.mvp_contract.PlanCertContract;
import com.lanbetra.now.mvp_presenter.AlterPresenter;
import com.lanbetra.now.mvp_presenter.MinePresenter;
import com.lanbetra.now.mvp_presenter.PlanCertPresenter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.CircleImageView;
import com.lanbetra.now.view.dialog.AlterDialog;
import com.lanbetra.now.view.dialog.WeChatFollowDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我的
 */
@CreatePresenter(presenter = {MinePresenter.class, AlterPresenter.class, PlanCertPresenter.class})
public class MineFragment extends MvpBaseFragment implements AlterContract.IAlterInfoView,
        MineContract.IMineView, PlanCertContract.IPlanCertView {
    // The view fields below are filled by bindViews through findViewById; the generated binding
    // class only attaches click listeners and does not assign them.
    RelativeLayout settingsLayout;
    NestedScrollView scrollView;
    CircleImageView readView;
    // initView casts getActivity() to MainActivity, so this fragment can only be hosted by
    // MainActivity. activityRef wraps that same instance and is what most later calls read.
    private MainActivity mainActivity;
    private WeakReference<MainActivity> activityRef;
    // Last non-null payload passed to showMineUserInfo. It stays null until the first successful
    // load, so the click handlers that read it fall back to the subscription screen, the login
    // screen or a recharge intent without the coin extra.
    private MineUserInfo userInfo;
    // Avatar path taken from the UPDATE_IMAGE broadcast. While it is non-empty, showMineUserInfo
    // skips the server avatar so the newer image stays on screen; onDestroyView resets it to
    // empty.
    private String imageUrl;

    // The presenters are injected through @PresenterVariable and match the classes listed in
    // @CreatePresenter. refreshUi dereferences them, so they have to be in place by the time
    // initView runs.
    @PresenterVariable
    MinePresenter minePresenter;
    @PresenterVariable
    AlterPresenter alterPresenter;
    @PresenterVariable
    PlanCertPresenter planCertPresenter;

    /*==============user info==============*/
    LinearLayout animationLayout;
    TextView noticeCountText;
    RelativeLayout noticeLayout;
    TextView userNameText;
    TextView userDesText;
    TextView exerciseCourseText;
    TextView certCountText;
    TextView codeText;
    TextView vipText;
    TextView vipTimeText;
    RelativeLayout vipLayout;
    CircleImageView headImage;
    ImageView pendantImage;
    TextView couponsCountText;
    RelativeLayout couponsLayout;
    RelativeLayout shopLayout;
    RelativeLayout focusWeChatLayout;
    RelativeLayout feedbackLayout;
    RelativeLayout gifLayout;
    TextView gifText;
    RelativeLayout accountLayout;
    TextView accountCoinText;
    public String title = "";//标题
    public boolean isFirstShow = true;//是否首次显示，动画播放后置为false

    // Runs on every visit to the page, so the token report, the popup request and the card
    // animation repeat each time. The timer emits once after 1000 ms, and playCardAnimation runs
    // from onComplete on the main thread. bindToLifecycle ends the subscription when the bound
    // lifecycle event arrives, so a page left within the second is not animated.
    @Override
    public void onVisible() {
        super.onVisible();
        ApiRequests.getInstance().sendTokenInfo(ApiConstants.meTag);
        alterPresenter.loadAlter("user_center");
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                playCardAnimation(animationLayout);
            }
        });
    }

    // MainActivity.userCenterPointId is -1 when nothing is pending. Any other value shows
    // readView.
    @Override
    public void updateReadDot() {
        if (MainActivity.userCenterPointId != -1) {
            readView.setVisibility(View.VISIBLE);
        } else {
            readView.setVisibility(View.GONE);
        }
    }

    // The order matters. mainActivity must be set before registering the receiver and before
    // refreshUi, which reads activityRef. bindViews must run before refreshUi and
    // setupScrollTouch, because both use the bound views.
    @Override
    protected void initView() {
        mainActivity = (MainActivity) getActivity();
        activityRef = new WeakReference<>(mainActivity);
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_IMAGE");
        mainActivity.registerReceiver(imageUpdateReceiver, intentFilter);
        receiverRegistered = true;
        bindViews();
        refreshUi();
        setupScrollTouch();
    }

    // Every lookup goes through the inflated content view. Each cast must match the view type in
    // fragment_mine, or initView fails with a ClassCastException.
    private void bindViews() {
        animationLayout = (LinearLayout) getContentView().findViewById(R.id.fragment_mine_animation_lly);
        gifText = (TextView) getContentView().findViewById(R.id.user_gif_txt);
        noticeCountText = (TextView) getContentView().findViewById(R.id.user_notice_count_txt);
        vipLayout = (RelativeLayout) getContentView().findViewById(R.id.user_vip_rrl);
        noticeLayout = (RelativeLayout) getContentView().findViewById(R.id.notice_rrl);
        userNameText = (TextView) getContentView().findViewById(R.id.user_name_txt);
        userDesText = (TextView) getContentView().findViewById(R.id.user_des_txt);
        exerciseCourseText = (TextView) getContentView().findViewById(R.id.user_exercise_course_txt);
        certCountText = (TextView) getContentView().findViewById(R.id.user_cert_count_txt);
        codeText = (TextView) getContentView().findViewById(R.id.user_code_txt);
        vipText = (TextView) getContentView().findViewById(R.id.user_vip_txt);
        vipTimeText = (TextView) getContentView().findViewById(R.id.user_vip_time_txt);
        headImage = (CircleImageView) getContentView().findViewById(R.id.user_head_img);
        pendantImage = (ImageView) getContentView().findViewById(R.id.user_head_pendant_img);
        couponsCountText = (TextView) getContentView().findViewById(R.id.user_coupons_count_txt);
        couponsLayout = (RelativeLayout) getContentView().findViewById(R.id.user_coupons_rrl);
        shopLayout = (RelativeLayout) getContentView().findViewById(R.id.user_shop_rrl);
        focusWeChatLayout = (RelativeLayout) getContentView().findViewById(R.id.user_focus_we_chat_rrl);
        feedbackLayout = (RelativeLayout) getContentView().findViewById(R.id.user_feedback_rrl);
        gifLayout = (RelativeLayout) getContentView().findViewById(R.id.user_gif_rrl);
        accountLayout = (RelativeLayout) getContentView().findViewById(R.id.user_account_rrl);
        accountCoinText = (TextView) getContentView().findViewById(R.id.user_account_coin_txt);
        settingsLayout = (RelativeLayout) getContentView().findViewById(R.id.user_settings_rrl);
        scrollView = (NestedScrollView) getContentView().findViewById(R.id.mine_layout);
        readView = (CircleImageView) getContentView().findViewById(R.id.read_view);
    }

    // Forwards the scroll view's touch events to the host's gesture detector. Returning true marks
    // the event consumed, and then the scroll view does not handle it itself.
    private boolean handleTouch(View view, MotionEvent event) {
        return mainActivity.gestureDetector.onTouchEvent(event);
    }

    private void setupScrollTouch() {
        scrollView.setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    // Receives the ids wired in MineFragment_ViewBinding. Most branches require a session and open
    // LoginActivity when UserManager reports the user is logged out. Notices, feedback, settings,
    // both follow rows and the partner and recruitment pages open without a login check.
    @OnClick({ R.id.user_vip_rrl, R.id.user_exercise_course_txt, R.id.user_order_rrl,
            R.id.user_coupons_count_txt, R.id.user_account_rrl, R.id.notice_rrl, R.id.user_gif_rrl,
            R.id.user_coupons_rrl, R.id.user_focus_we_chat_rrl, R.id.user_focus_wei_bo_rrl,
            R.id.user_feedback_rrl, R.id.user_settings_rrl, R.id.user_name_txt, R.id.user_code_txt,
            R.id.user_like_txt, R.id.user_head_img, R.id.user_shop_rrl, R.id.user_join_us_rrl, R.id.service_img,
            R.id.user_company_enjoy_rrl, R.id.user_certificate_rrl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The head image and the name share one branch: the profile screen when logged in, the
            // login screen otherwise.
            case R.id.user_head_img:
            case R.id.user_name_txt://个人信息
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            // A server-supplied url in userInfo wins. Without userInfo, or with an empty url, the
            // native subscription screen opens instead. In that case a pending id other than -1 is
            // passed to cancelFavorite, the tab is switched and the id is reset to -1, which
            // updateReadDot then treats as nothing pending.
            case R.id.user_vip_rrl://开通会员
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUrl())) {
                    WebViewActivity.start(getActivity(), false, userInfo.getUrl(), null, null);
                } else {
                    startActivity(new Intent(getActivity(), SubscribeNewActivity.class));
                    if (MainActivity.userCenterPointId != -1) {
                        ApiRequests.getInstance().cancelFavorite(MainActivity.userCenterPointId);
                        MainActivity.switchTab(MainActivity.TAB_USER_CENTER);
                        MainActivity.userCenterPointId = -1;
                    }
                }
                break;
            case R.id.user_exercise_course_txt://练习过的课程
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PracticeProcessActivity.class));
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            case R.id.user_certificate_rrl:
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PlanCertListActivity.class));
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            case R.id.user_code_txt:
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PromotionAddActivity.class));
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            case R.id.user_like_txt:
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            case R.id.user_order_rrl:
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            case R.id.user_coupons_rrl:
            case R.id.user_coupons_count_txt://优惠券
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PromotionActivity.class));
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            // The balance is attached only once userInfo has loaded; otherwise RechargeActivity
            // starts without the USER_COIN_COUNT extra.
            case R.id.user_account_rrl://我的钱包
                if (UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), RechargeActivity.class);
                    if (userInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putFloat("USER_COIN_COUNT", userInfo.getCoin_count());//当前用户icoins
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            case R.id.notice_rrl://消息
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
            case R.id.user_gif_rrl://好友的邀请 ("分享送iCoin");
                // The invitation url comes from userInfo, so both a session and a loaded payload
                // are needed. A logged-in user whose info has not arrived yet is still sent to the
                // login screen.
                if (userInfo != null && UserManager.getInstance().isLoggedIn()) {
                    //跳转需要分享的界面
                    WebViewActivity.start(activityRef.get(), false, userInfo.getInvit_polite_url(), "", "");
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            case R.id.user_shop_rrl://有赞商城
                if (UserManager.getInstance().isLoggedIn()) {
                    // Opens a fixed shop page in WebViewActivity, with the title read from
                    // resources through activityRef.
                    WebViewActivity.start(getActivity(), false,
                            "https://h5.youzan.com/v2/showcase/homepage?alias=exampleshop",
                            activityRef.get().getString(R.string.youzan_txt), null);
                } else {
                    startActivity(new Intent(mainActivity, LoginActivity.class));
                }
                break;
            case R.id.user_focus_we_chat_rrl://关注微信
                // The follow action is reported to the server on every tap before the dialog is
                // shown, whether or not the user is logged in.
                ApiRequests.getInstance().updateProfile("focus_wx", null);
                new WeChatFollowDialog().show(activityRef.get());
                break;
            case R.id.user_focus_wei_bo_rrl://关注微博
                ApiRequests.getInstance().updateProfile("focus_wb", null);
                //调微博的地址
                OpenUrlHelper.openUrl(getActivity(),
                        "sinaweibo://userinfo?uid=1234567890",
                        "https://weibo.com/u/1234567890");
                break;
            case R.id.user_feedback_rrl://我要反馈
            case R.id.service_img:
                startActivity(new Intent(mainActivity, FeedbackActivity.class));
                break;
            case R.id.user_settings_rrl://设置
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            // Both pages get their urls from WebUrls and an empty title and subtitle, and neither
            // needs a session.
            case R.id.user_company_enjoy_rrl:
                //访问企业版介绍页面
                WebViewActivity.start(activityRef.get(), false, WebUrls.getPartnerUrl(), "", "");
                break;
            case R.id.user_join_us_rrl:
                //访问招聘页
                WebViewActivity.start(activityRef.get(), false, WebUrls.getRecruitUrl(), "", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Event types are compared as raw numbers. The first group reloads everything through
        // refreshUi. 1048629 reloads only the unread count. 1048595 rewrites just the displayed
        // name from the cached user.
        if (event.getType() == 1048582 ||
                event.getType() == 1048613 ||
                event.getType() == 1048614 ||
                event.getType() == 1048615 ||
                event.getType() == 1048617 ||
                event.getType() == 1048599) {
            //刷新用户信息
            refreshUi();
        } else if (event.getType() == 1048629) {
            // isAdded is checked first, because getActivity can be null once the fragment is
            // detached, and the short-circuit keeps isFinishing from being called on null.
            if (isAdded() && !getActivity().isFinishing()) {
                requestUserInfo();
            }
        } else if (event.getType() == 1048595) {//编辑用户信息
            // The nickname is preferred. The username is the fallback when the nickname is empty,
            // and nothing changes when there is no current user.
            User user = UserManager.getInstance().getCurrentUser();
            if (user != null) {
                if (!TextUtils.isEmpty(user.getNickname())) {
                    userNameText.setText(user.getNickname());
                } else {
                    userNameText.setText(UserManager.getInstance().getUsername());
                }
            }
        }
    }

    //读取个人用户状态，包含未读消息数
    private void requestUserInfo() {
        minePresenter.loadMessageCount();
    }

    // When logged in, three loads start and the views are filled later by presenter callbacks.
    // When logged out, the views are reset immediately to placeholders and the default avatar, and
    // the unread badge is hidden.
    private void refreshUi() {
        if (UserManager.getInstance().isLoggedIn()) {
            minePresenter.loadUserInfo();
            planCertPresenter.loadPlanCerts();
            requestUserInfo();//登陆成功，更新消息
        } else {
            certCountText.setText("");
            couponsCountText.setText("");
            vipTimeText.setText("开通会员享更多特权");
            gifText.setText("");
            accountCoinText.setText("");
            noticeCountText.setVisibility(View.GONE);
            userNameText.setText(activityRef.get().getString(R.string.string_login_text));
            GlideUtils.loadResourceImage(getActivity(), R.mipmap.icon_default_user_img, headImage);
        }
    }

    @Override
    public void showMineUserInfo(MineUserInfo info) {
        // A null payload or a detached fragment resets the text fields and hides the pendant, then
        // returns before userInfo is assigned. An earlier payload therefore stays available to the
        // click handlers, and certCountText keeps its value.
        if (info == null || !isAdded()) {
            //无数据
            couponsCountText.setText("");
            vipTimeText.setText("");
            gifText.setText("");
            accountCoinText.setText("");
            noticeCountText.setVisibility(View.GONE);
            userNameText.setText(activityRef.get().getString(R.string.string_login_text));
            pendantImage.setVisibility(View.INVISIBLE);
            return;
        }
        userInfo = info;
        // The name comes from UserManager rather than from info, with the nickname preferred over
        // the username.
        if (!TextUtils.isEmpty(UserManager.getInstance().getNickname())) {
            userNameText.setText(UserManager.getInstance().getNickname());
        } else {
            userNameText.setText(UserManager.getInstance().getUsername());
        }
        if (TextUtils.isEmpty(imageUrl)) {//EDITINFO的时候，防止图片未及时更新
            GlideUtils.loadImageWithPlaceholder(getActivity(), info.getAvatar(), headImage, R.mipmap.icon_default_user_img);
        }
        // INVISIBLE, not GONE, so the pendant keeps its space in the layout whether or not an
        // image is set.
        if (!TextUtils.isEmpty(info.getPendant())) {
            pendantImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(getActivity(), info.getPendant(), pendantImage);
        } else {
            pendantImage.setVisibility(View.INVISIBLE);
        }
        vipTimeText.setText(info.getVip_status_text());
        // Example: 3 coupons gives "有3张优惠券"; a count of 0 or below clears the text.
        if (info.getCoupons_num() > 0) {
            couponsCountText.setText("有" + info.getCoupons_num() + "张优惠券");
        } else {
            couponsCountText.setText("");
        }

        gifText.setText(info.getInvit_polite());
        // The coin count is written to the shared CoinRepository as well as formatted into
        // accountCoinText with the count_coin_float_txt resource.
        CoinRepository.getInstance().setCoinCount(info.getCoin_count());
        accountCoinText.setText(String.format(activityRef.get().getString(R.string.count_coin_float_txt), info.getCoin_count()));
    }

    // A count below 1 hides the badge. A positive count is shown only when logged in; when logged
    // out the badge keeps its previous visibility, which refreshUi's logged-out branch has already
    // set to GONE.
    @Override
    public void showUnreadCount(int count) {
        if (noticeCountText != null) {
            if (count < 1) {
                noticeCountText.setVisibility(View.GONE);
            } else {
                if (UserManager.getInstance().isLoggedIn()) {
                    noticeCountText.setVisibility(View.VISIBLE);
                    noticeCountText.setText(count + "");
                }
            }
        }
    }

    // Shared by all instances, since a LinearInterpolator keeps no state.
    private static final Interpolator linearInterpolator = new LinearInterpolator();

    // Slides the view up by two thirds of vipLayout's measured height over 500 ms, then starts the
    // shake from onAnimationEnd. The arithmetic is integer: 90 px gives -60 and 100 px gives -200
    // / 3 = -66. translationY is absolute, so repeated visits end at the same offset, and an
    // unmeasured vipLayout (height 0) gives no movement.
    public void playCardAnimation(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(-vipLayout.getMeasuredHeight() * 2 / 3).setInterpolator(linearInterpolator).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shakeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    // Runs the anim_card_shake view animation on top of the translated position and requests a new
    // layout of animationLayout. isFirstShow is cleared after the first run and is not set back
    // here.
    public void shakeView(View view) {
        Animation animation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.anim_card_shake);
        view.startAnimation(animation);
        animationLayout.requestLayout();
        isFirstShow = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    // Set to true in initView right after registerReceiver, and to false in onDestroyView after
    // unregistering.
    private boolean receiverRegistered;

    // Stores the IMAGE_URL extra in imageUrl and loads it at once when headImage is already bound.
    // A missing or empty extra leaves the avatar alone but still overwrites imageUrl, so the next
    // showMineUserInfo loads the server avatar again.
    private BroadcastReceiver imageUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("UPDATE_IMAGE")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        imageUrl = bundle.getString("IMAGE_URL");
                        if (!TextUtils.isEmpty(imageUrl)) {
                            if (headImage != null) {//头像控件已初始化时，直接加载保存的头像路径
                                GlideUtils.loadImage(activityRef.get(), imageUrl, headImage);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The registration flag makes unregistering happen at most once per registration.
        // Unregistering a receiver twice throws IllegalArgumentException. Clearing imageUrl lets
        // the server avatar load again.
        if (receiverRegistered) {
            mainActivity.unregisterReceiver(imageUpdateReceiver);
            receiverRegistered = false;
            imageUrl = "";
        }
    }

    @Override
    public void showAlterInfo(AlterBean alterBean,String code) {
        // A null bean means there is no popup for this screen. Otherwise AlterDialog is shown with
        // the code that came with it.
        if(alterBean == null){
            return;
        }
        new AlterDialog().show(getActivity(),alterBean,code);
    }

    @Override
    public void showPlanCertificates(List<PlanCertificate> certificates) {
        // Example: a list of 4 shows "4张"; null or empty clears the text.
        if(certificates != null && certificates.size() > 0){
            certCountText.setText(certificates.size()+"张");
        }else {
            certCountText.setText("");
        }
    }
}
