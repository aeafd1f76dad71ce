/*
 * Runs the splash screen. It starts the payment SDK that applies, asks for storage permission,
 * reports the device id, and asks the server whether a logged-in device may stay logged in. Once
 * the permission answer arrives, a BackgroundRunner is given this activity, whose
 * doInBackground/fetchAdData fetches an ad and whose onPostExecute then opens the guide, shows the
 * ad through Glide, or goes to MainActivity. A 7-second CountdownTimer, the ad's own countdown,
 * the ad and skip taps and onRestart all end in goToMain or the guide. countDownTimer and
 * disposable are shared between those paths, onStop and goToMain, which cancel both.
 */
package com.lanbetra.now.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.huawei.android.hms.agent.HMSAgent;
import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.commlibrary.utils.RxHelper;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.CheckDeviceEntity;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.manager.WelcomeManager;
import com.lanbetra.now.mvp_contract.WelcomeContract;
import com.lanbetra.now.mvp_presenter.WelcomePresenter;
import com.lanbetra.now.pay.MyPayManager;
import com.lanbetra.now.pay.huawei.BrandChecker;
import com.lanbetra.now.pay.huawei.PaySigner;
import com.lanbetra.now.service.ActivityLauncher;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CountdownTimer;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.TimeUtils;
import com.lanbetra.now.util.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  启动页
 **/
@NBSInstrumented
@CreatePresenter(presenter = {WelcomePresenter.class})
public class WelcomeActivity extends MvpBaseActivity<WelcomePresenter> implements BackgroundTask, WelcomeContract.IWelcomeView {

    @BindView(R.id.welcome_ad)
    ImageView welcomeAd;
    @BindView(R.id.welcome_user_txt)
    TextView welcomeUserTxt;
    @BindView(R.id.welcome_user_day_txt)
    TextView welcomeUserDayTxt;
    @BindView(R.id.welcome_morning_img)
    ImageView welcomeMorningImg;
    @BindView(R.id.welcome_noon_img)
    ImageView welcomeNoonImg;
    @BindView(R.id.welcome_half_night_img)
    ImageView welcomeHalfNightImg;
    @BindView(R.id.welcome_night_img)
    ImageView welcomeNightImg;
    @BindView(R.id.skip_txt)
    TextView skipTxt;
    @BindView(R.id.welcome_fly)
    FrameLayout welcomeFly;
    @BindView(R.id.welcome_logo_img)
    ImageView welcomeLogoImg;

    // Subscription of the ad countdown, set in onSubscribe; onStop and goToMain dispose it so its
    // onComplete no longer fires.
    private Disposable disposable;

    // Code handed to the BackgroundRunner for the ad fetch; onPostExecute ignores results that
    // carry any other code.
    private final int requestCode = 1001;
    // Day of the last ad skip, read from "ad_skip_date"; it defaults to today when nothing is
    // stored.
    private String skipDate;
    // Route tag from the ad JSON; together with lessonId it is passed to CourseRouter.route when
    // the ad is tapped.
    private String adTag;
    private CountdownTimer countDownTimer;
    private String lessonId;
    // Read from "is_entered"; while false no ad is fetched and checkWelcome is not requested.
    private boolean entered;
    // Read from "wizard_flag" with default true; while true, the timer, the ad result and
    // onRestart open GuideActivity instead of MainActivity.
    private boolean wizardFlag;

    // Set only after the ad image is on screen; until then taps on the ad and on the skip text do
    // nothing.
    private Boolean adReady = false;
    // Stays 0 until an ad is parsed; onStop submits feedback only when it is non-zero, sending
    // adClicked and adShown as 0 or 1.
    private int adId = 0;
    private int adShown = 0;
    private int adClicked = 0;
    private RxPermissions permissions;
    // Ad skips counted for today under "ad_skip_time", starting at 1; the ad is fetched only while
    // it is at most 3.
    private int skipCount = 0;
    WeakReference<WelcomeActivity> activityRef;

    //初始操作界面
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window's background drawable, leaving the layout's own backgrounds to cover
        // the screen.
        getWindow().setBackgroundDrawable(null);
        // ActivityLauncher is prepared here because goToMain calls ActivityLauncher.launch later.
        ActivityLauncher.init(App.getContext());
        PlayerController.getInstance().bindPlayService();
    }

    @Override
    protected void initView() {
        activityRef = new WeakReference<>(this);
        StatusBarUtil.setColor(activityRef.get(), getResources().getColor(R.color.color_00000000), 0);    //状态栏设置为完全透明

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so the draw-behind-status-bar layout and
        // dark status icons are set only from there on.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        entered = SpUtil.getInstance().getBoolean("is_entered", false);
        wizardFlag = SpUtil.getInstance().getBoolean("wizard_flag", true);
    }

    @Override
    protected void initData() {
        setupSplash();
    }

    // 启动页的初始化：渠道SDK、请求授权、上报设备信息、超时跳转
    protected void setupSplash() {
        // isAvailable is tested first, so the GameCenterSDK branch runs only when it is false and
        // isReady is true.
        if (PaySigner.isAvailable()) {  //hms
            HMSAgent.init(App.getContext());
            if (BrandChecker.isHuawei()){
                welcomeFly.setBackgroundResource(R.mipmap.icon_welcome_bg_huawei);
            }else{
                welcomeFly.setBackgroundResource(R.mipmap.icon_welcome_bg);
            }
        }
        else if (PaySigner.isReady()) { //oppo
            GameCenterSDK.init(MyPayManager.OPPO_APP_SECRET, App.getContext());
        }
        // 涉及用户隐私的操作，需要先给与权限
        permissions = new RxPermissions(this);
        // Everything after the permission dialog, including the ad fetch, starts from this
        // callback, so it waits for the user's answer.
        permissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        onPermissionResult(granted);    //不管授权结果如何，都继续后续流程
                    }
                });

        // 发送设备信息
        ApiRequests.getInstance().sendDeviceInfo(DeviceUtils.getDeviceId());
        // The server's answer comes back through showDeviceCheck.
        if (UserManager.getInstance().isLoggedIn()) {
            getPresenter().checkDevice();   //检查这台手机是否允许登录
        }

        // 7秒后仍未跳转则直接跳转
        countDownTimer = new CountdownTimer();
        // Fallback exit: if nothing else has left the screen after 7 seconds, onFinish opens the
        // guide or main screen; goToMain and onStop cancel it.
        countDownTimer.startCountdown(7L, new CountdownTimer.TimerListener() {
            @Override
            public void onFinish() {
                if (wizardFlag) {
                    openActivity(GuideActivity.class, true);
                    finish();
                }
                else {
                    goToMain();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        });
    }

    // Starts the ad flow whatever the permission answer was.
    private void onPermissionResult(Boolean granted) throws Exception {
        startAdFlow();
    }

    private void startAdFlow() {
        // HMS is connected here, after setupSplash has already called HMSAgent.init under the same
        // isAvailable check.
        connectHms();
        // The runner gets this activity as its BackgroundTask plus requestCode, the same code
        // onPostExecute later checks.
        new BackgroundRunner<>(this, requestCode);
        // Only users who have entered before get the welcome-info request.
        if (entered) {
            //获取欢迎页信息
            getPresenter().checkWelcome();
        }
    }

    @Override
    public Object doInBackground(int requestCode, Object[] args) {
        return fetchAdData(requestCode, args);
    }

    // Runs off the UI thread and returns null when no fetch was made. Example: stored skip date is
    // yesterday, entered is true: the ad is fetched and the count is reset to 1. Stored date is
    // today with count 4: nothing is fetched and null is returned.
    public ReturnValue fetchAdData(int requestCode, Object... args){
        WelcomeManager.getInstance().initialize();
        // st is taken before the preference reads, so the 2000 ms minimum counts from the start of
        // this call.
        long st = System.currentTimeMillis();
        //从SharedPreferences中取出skipCount此广告跳过次数，skipDate是最近的一次跳过广告的日期
        skipCount = SpUtil.getInstance().getInt("ad_skip_time", 1);
        skipDate = SpUtil.getInstance().getString("ad_skip_date", TimeUtils.getToday());

        ReturnValue adValue = null;
        //如果最近跳过广告的日期是今天，则检查广告
        if (TimeUtils.getToday().equals(skipDate)) {
            //在ad_skip_time<=3并且是进入过的情况下进行广告获取
            if (skipCount <= 3 && entered) {
                adValue = ApiClient.getInstance().getAdInfo();
            }
        }
        //如果最近跳过广告的日期不是今天，则重置跳过次数
        else {
            if (entered) {
                adValue = ApiClient.getInstance().getAdInfo();
            }
            skipCount = 1;  //新的一天，重置skipCount
            SpUtil.getInstance().saveInt("ad_skip_time", skipCount);
        }
        //未成功获取广告时保证最短等待时间
        if (adValue == null || !adValue.isSuccess()) {
            CourseRouter.waitAtLeast(st, 2000L);
        }
        return adValue;
    }

    @Override
    public void onPostExecute(int requestCode, Object result) {
        // isFinishing covers the case where the 7-second timer or onRestart has already left the
        // screen.
        if (requestCode == this.requestCode && !isFinishing()) {
            ReturnValue ad = (ReturnValue) result;
            // wizardFlag decides before the ad result is looked at, so new users never see the ad
            // here.
            if (wizardFlag){
                openActivity(GuideActivity.class, true);
                finish();
            }else {
                if (ad != null && ad.isSuccess()) {
                    parseAdResult(ad);
                } else {
                    goToMain();
                }
            }
        }
    }

    // Expects the result's toString to be a JSON object. Fields are read with opt*, so missing
    // keys give "" or 0 and only malformed JSON reaches the catch. Empty content returns without
    // navigating, leaving the 7-second timer to move on.
    private void parseAdResult(ReturnValue ad) {
        try {
            String content = ad.getResult().toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(content);
            String imgUrl = jsonObject.optString("imgURL");
            // A non-zero id from here makes onStop send ad feedback.
            adId = jsonObject.optInt("id");
            adTag = jsonObject.optString("tag");
            lessonId = jsonObject.optString("lessionsID");

            String startTimeStr = jsonObject.optString("start_time");
            String endTimeStr = jsonObject.optString("end_time");

            checkAdAndShow(imgUrl, startTimeStr, endTimeStr);

        } catch (JSONException e) {
            e.printStackTrace();
            goToMain();
        }
    }

    // In test mode the image is loaded without checking the time window or an empty URL; otherwise
    // both checks must pass or the screen goes straight to main.
    private void checkAdAndShow(String img, String startTimeStr, String endTimeStr) {
        if (SpUtil.getInstance().isTestCode()) { // this is for test
            //测试模式下直接显示广告
            loadAdImage(img);

        } else {
            if (TimeUtils.isWithinPeriod(startTimeStr, endTimeStr) && !TextUtils.isEmpty(img)) {
                loadAdImage(img);
            } else {
                goToMain();
            }
        }
    }

    private void loadAdImage(String img){
        // Glide.with rejects an activity that is already destroyed, so the load is skipped once
        // the screen is finishing or gone.
        if(isFinishing() || isDestroyed()){
            return;
        }

        // DiskCacheStrategy.SOURCE caches the downloaded original, so the same ad URL on a later
        // launch can come from disk.
        Glide.with(activityRef.get()).load(img)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(welcomeAd) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                welcomeAd.setImageDrawable(resource);
                skipTxt.setVisibility(View.VISIBLE);
                // bindLifecycle ties the countdown to this activity; each emitted number is shown
                // with the seconds-to-jump text, and completion moves on to main.
                RxHelper.countdown(3).compose(bindLifecycle()).subscribe(new Observer() {
                    @Override
                    public void onNext(Object obj) {
                        showCountdown(obj);
                    }

                    private void showCountdown(Object obj) {
                        //显示广告时的倒计时
                        skipTxt.setText(((Integer) obj).intValue() + getString(R.string.string_second_jump));
                    }

                    @Override
                    public void onSubscribe(Disposable d1) {
                        // Kept so onStop and goToMain can stop the countdown early.
                        disposable = d1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the skip text is hidden; the 7-second timer, if still
                        // running, moves the screen on.
                        skipTxt.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        skipTxt.setVisibility(View.GONE);
                        goToMain();
                    }
                });
                // Set after the countdown starts: adReady enables the ad and skip taps, adShown
                // marks the ad as displayed for the feedback in onStop.
                adReady = true;
                adShown = 1;
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed image load goes straight to main instead of waiting for the timer.
                goToMain();
            }

            @Override
            public void onLoadStarted(Drawable drawable) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop while an ad id is set, with the click and shown flags as they stand
        // at that moment.
        if (adId != 0){
            ApiRequests.getInstance().submitFeedback("ad", adId, ApiConstants.platformTag, adClicked, adShown);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop stopped both timers, so the splash moves on as the fallback would.
        if (!isFinishing()) {
            if (wizardFlag) {
                openActivity(GuideActivity.class, true);
                finish();
            } else {
                goToMain();
            }
        }
    }

    // Cancels both countdowns before opening MainActivity, so neither can fire afterwards; unlike
    // the guide path, finish() is not called here.
    private void goToMain() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        openActivity(MainActivity.class, true);
        ActivityLauncher.launch(getApplicationContext(), new Intent());
    }

    @OnClick({R.id.welcome_ad, R.id.skip_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.welcome_ad:
                // Taps count only once the ad is showing and has a route tag; adClicked is set
                // before finish so onStop reports the click.
                if (!TextUtils.isEmpty(adTag) && adReady) {
                    adClicked = 1;
                    CourseRouter.route(activityRef.get(), adTag, lessonId, null, "WelcomeActivity");
                    finish();
                }
                break;
            case R.id.skip_txt:
                if (adReady) {
                    // skipCount holds today's value loaded or reset in fetchAdData, so skipping
                    // counts on from it: 3 becomes 4 and is saved with today's date, and later
                    // launches today fetch no ad.
                    skipCount += 1;
                    SpUtil.getInstance().saveString("ad_skip_date", TimeUtils.getToday());
                    SpUtil.getInstance().saveInt("ad_skip_time", skipCount);
                    goToMain();
                }
                break;
        }
    }

    @Override
    public void showWelcomeInfo(int dayNum, int partDay, String userName) {
        String timeGreeting = "";
        //根据当前的时间段录取不同的欢迎语以及欢迎界面
        if (partDay >= 4 && partDay < 12) {
            timeGreeting = getString(R.string.welcome_morn_good);
            welcomeLogoImg.setVisibility(View.VISIBLE);
            welcomeLogoImg.setImageResource(R.mipmap.icon_logo_black_now);
            welcomeUserTxt.setTextColor(getResources().getColor(R.color.welcome_user_name_mon));
            welcomeUserDayTxt.setTextColor(getResources().getColor(R.color.welcome_daytime_color));
            welcomeFly.setBackgroundColor(getResources().getColor(R.color.white));
            welcomeMorningImg.setVisibility(View.VISIBLE);
        } else if (partDay >= 12 && partDay < 17) {
            timeGreeting = getString(R.string.welcome_noon_good);
            welcomeLogoImg.setVisibility(View.VISIBLE);
            welcomeLogoImg.setImageResource(R.mipmap.icon_logo_black_now);
            welcomeUserTxt.setTextColor(getResources().getColor(R.color.welcome_user_name_noon));
            welcomeUserDayTxt.setTextColor(getResources().getColor(R.color.welcome_daytime_color));
            welcomeFly.setBackgroundColor(getResources().getColor(R.color.white));
            welcomeNoonImg.setVisibility(View.VISIBLE);
        } else if (partDay >= 17 && partDay < 20) {
            timeGreeting = getString(R.string.welcome_half_night_good);
            welcomeLogoImg.setVisibility(View.VISIBLE);
            welcomeLogoImg.setImageResource(R.mipmap.icon_logo_black_now);
            welcomeUserTxt.setTextColor(getResources().getColor(R.color.welcome_user_name_half_night));
            welcomeUserDayTxt.setTextColor(getResources().getColor(R.color.welcome_daytime_color));
            welcomeFly.setBackgroundColor(getResources().getColor(R.color.white));
            welcomeHalfNightImg.setVisibility(View.VISIBLE);
        } else {
            timeGreeting = getString(R.string.welcome_night_good);
            welcomeLogoImg.setVisibility(View.VISIBLE);
            welcomeLogoImg.setImageResource(R.mipmap.icon_logo_white_now);
            welcomeUserTxt.setTextColor(getResources().getColor(R.color.welcome_user_name_night));
            welcomeUserDayTxt.setTextColor(getResources().getColor(R.color.welcome_nighttime_color));
            welcomeFly.setBackgroundResource(R.mipmap.icon_welcome_night_bg);
            welcomeNightImg.setVisibility(View.VISIBLE);
        }

        // “第n天”
        if (dayNum > 0) {
            welcomeUserDayTxt.setText(String.format(getString(R.string.welcome_days), dayNum));
        }
        // 欢迎语 + 名字
        if (TextUtils.isEmpty(userName)) {
            welcomeUserTxt.setText(timeGreeting);
        } else {
            welcomeUserTxt.setText(timeGreeting + "." + userName);
        }
    }

    @Override
    public void showDeviceCheck(CheckDeviceEntity deviceEntity) {
        // 当前设备登录异常，退出登录
        if (deviceEntity.getStatus() == 0) {
            BackgroundTask task = new BackgroundTask() {
                @Override
                public Object doInBackground(int requestCode, Object[] params) {
                    return ApiClient.getInstance().userLogout();
                }

                @Override
                public void onPostExecute(int requestCode, Object data) {
                    ReturnValue ret = (ReturnValue) data;
                    // Only the error toast is skipped once the screen is finishing.
                    if (ret == null) {
                        return;
                    }
                    if (ret.isSuccess()) {
                        UserManager.getInstance().logout();
                    } else if (!isFinishing()) {
                        ToastUtil.showToast(ret.getErrorMsg());
                    }
                }
            };
            new BackgroundRunner<>(task, 1);
            ToastUtil.showToast(deviceEntity.getMessage());
        }
    }

    private void connectHms(){
        // Same isAvailable condition as setupSplash, so connect only runs for a device where
        // HMSAgent.init was called.
        if(PaySigner.isAvailable()) {
            HMSAgent.connect(activityRef.get(), rst -> checkHmsUpdate(rst));
        }
    }

    private void checkHmsUpdate(int conRet){
        // Runs the HMS update check once connect has reported back, passing its result to
        // onUpdateChecked.
        HMSAgent.checkUpdate(activityRef.get(), rst -> WelcomeActivity.onUpdateChecked(rst));
    }

    private static void onUpdateChecked(int rst){
    }
}
