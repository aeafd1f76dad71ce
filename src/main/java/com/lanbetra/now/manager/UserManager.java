/*
 * Keeps track of the logged-in user for the app. The current User is held by App; this singleton
 * reads it, reloads it from UserDao, and on logout clears it together with stored tokens and
 * several repositories' caches. Login and profile calls return a ReturnValue from ApiClient, and a
 * successful login goes on to fetchUserInfo. The last VIP state seen is stored per username in
 * vipStateMap, so syncVipStatus posts an EventBus event only when that state changes. The phone
 * and registration checks enqueue Retrofit calls and report to an ApiCallback2.
 */
package com.lanbetra.now.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.bean.UserSubscribe;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.dao.UserDao;
import com.lanbetra.now.dao.UserSubscribeDao;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.push.JpushManager;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.SpUtil;
import com.youzan.androidsdk.YouzanSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户管理类
 */

public class UserManager {

    /**
     * volatile is required for the double-checked locking in getInstance, so that other threads
     * never see a partly built instance.
     */
    private static volatile UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                // The second check inside the lock means two threads that both saw null still
                // create only one instance.
                if (instance == null)
                    instance = new UserManager();
            }
        }
        return instance;
    }

    private UserDao userDao;
    private UserSubscribeDao userSubscribeDao;

    public UserManager() {
        userDao = new UserDao();
        userSubscribeDao = new UserSubscribeDao();
    }

    /**
     * Logged-in status depends only on whether App holds a User, which changes through refreshUser
     * and logout.
     */
    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    public User getCurrentUser() {
        return App.getInstance().getLoggedInUser();
    }

    /**
     * Reloads the logged-in row from UserDao and installs it in App. When the DAO has no such row,
     * App's user becomes null and isLoggedIn turns false.
     */
    public User refreshUser(){
        User user = null;
        if (userDao != null){
            user = userDao.queryLoggedInUser();
        }
        App.getInstance().setUser(user);
        return user;
    }

    /**
     * Combines the user's own vip flag with the forever flag. Subscription VIP from UserSubscribe
     * is not checked here; only syncVipStatus reads it.
     */
    public boolean isMember() {
        return isVip2() || isVipForever();
    }

    public boolean isVipForever() {
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }
        return user.isVipForever();
    }

    /**
     * Emptying vipStateMap makes the next syncVipStatus treat every user as previously non-VIP, so
     * a VIP subscription then posts a change event.
     */
    public void clearUserCache() {
        vipStateMap.clear();
        OrderManager.getInstance().clearCache();
    }

    /**
     * The DB row is deleted while the user can still be read. App's user is set to null only after
     * the caches are reset, so listeners of the posted event already see a logged-out state.
     */
    public void logout(){
        User user = getCurrentUser();
        if(user != null){
            userDao.delete(user);
        }
        ApiConstants.setCachedToken("");
        SpUtil.getInstance().remove2("refresh_token");
        SpUtil.getInstance().remove2("token");
        SpUtil.getInstance().remove2("tack_collect_ids");
        CoinRepository.getInstance().setCoinCount(0f);
        CourseRepository.getInstance().saveRecord("");
        YouzanSDK.userLogout(App.getInstance());
        CollectRepository.getInstance().invalidate();
        OrderManager.getInstance().hasOrders();
        clearUserCache();
        App.getInstance().setUser(null);
        //发送退出登录的广播
        BaseEvent baseEvent = new BaseEvent(1048582);
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * Falls back to the literal "qiu800" when no user is logged in or the username is empty.
     * syncVipStatus treats that literal as meaning there is no user.
     */
    public String getUsername() {
        User user = getCurrentUser();
        if (user == null) {
            return "qiu800";
        }
        if (TextUtils.isEmpty(user.getUsername())) {
            return "qiu800";
        }
        return user.getUsername();
    }

    public String getUserId(){
        User user = getCurrentUser();
        if(user == null){
            return "qiu800";
        }
        // The fallback applies only when there is no user. The value of getR_01 is returned as it
        // is, even when it is empty.
        return user.getR_01();
    }

    public String getNickname() {
        User user = getCurrentUser();
        if (user == null) {
            return "qiu800";
        }
        // Can return null when the user has no nickname; only a missing user gives the fallback.
        return user.getNickname();
    }

    public int getUserLevel() {
        User user = getCurrentUser();
        if (user == null) {
            return 0;
        }
        // Expects getR_03 to hold a decimal integer: "3" gives 3, empty or null gives 0, and a
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(user.getR_03())){
            return Integer.valueOf(user.getR_03());
        }
        return 0;
    }

    public UserDao getUserDao() {
        // The DAO is recreated here if it is null. getUserSubscribeDao does not do this and
        // returns the field set by the constructor.
        if (userDao == null) userDao = new UserDao();
        return userDao;
    }

    public String getContinueDayCount() {
        User user = getCurrentUser();
        if (user == null) {
            return "0";
        }

        // Returns the stored string as it is, which may be null; "0" is returned only when no user
        // is logged in.
        return user.getContinue_day_count();
    }

    public UserSubscribeDao getUserSubscribeDao() {
        return userSubscribeDao;
    }

    // ---------------------------------------------------------------------
    //  网络方法
    // ---------------------------------------------------------------------

    /**
     * 用户登录,登录成功后，获取用户信息
     * @param username 用户名
     * @param password 登录密码
     * @return 请求结果对象
     */
    public ReturnValue login(String username, String password, String channel) {
        ReturnValue result = ApiClient.getInstance().userLogin(username, password, channel);
        if (result.isSuccess()) {
            // Caches are cleared before the fetch so that VIP and order state from a previous
            // account cannot carry over. The result of fetchUserInfo replaces the login result, so
            // a failed profile fetch is reported as a failure even though login succeeded.
            clearUserCache();
            Logger.logWarn("UserMgr", "=== 登录成功，开始获取我的信息 ===");
            result = fetchUserInfo();
        }
        return result;
    }

    public ReturnValue fetchUserInfo(){
        Logger.logWarn("UserMgr", "=== 登录成功，开始获取我的信息 ===");
        ReturnValue result = ApiClient.getInstance().getUserMeta();
        // The follow-up syncs run only after the profile has been fetched, in this order:
        // subscriptions, play-log reset, push alias, course cache, then a forced coin sync.
        if (result.isSuccess()) {
            //同步用户的订阅数据
            ApiClient.getInstance().fetchSubscribe();
            PlayLogManager.getInstance().clearUserLogs();
            JpushManager.getInstance().setAliasForUser();
            CourseRepository.getInstance().clearCourseCache();
            CoinRepository.getInstance().syncCoins(true, null);
        }
        return result;
    }

    /**
     * 完善用户资料
     * @param nickname  用户昵称
     * @param avatar    头像
     * @param rangeAge  年龄段
     * @param gender    性别
     * @param rangeLocation 所在城市
     * @return          请求结果对象
     */
    public ReturnValue completeProfile(String nickname, String avatar, String rangeAge, String gender, String rangeLocation) {
        ReturnValue result = ApiClient.getInstance().updateUserMeta(nickname, avatar, rangeAge, gender, rangeLocation);
        if (result.isSuccess()){
            Logger.logWarn("UserMgr", "=== 完善用户资料成功 ===");
            // After a successful update the profile is fetched again, so the caller gets the
            // getUserMeta result. If the update fails, the update's own result is returned.
            result = ApiClient.getInstance().getUserMeta();
            if (result.isSuccess()){
                return result;
            }
        }
        return result;
    }

    /**
     * 更新用户信息, 用户注册
     * @param email 邮箱
     * @param avatar 头像
     * @param nickname 用户昵称
     * @param password 用户密码
     * @param presource 用户能力
     * @param prefix 手机号前缀
     * @param register_cert 验证码
     * @return ReturnValue对象
     */
    public ReturnValue updateProfile(String email,
                                     String avatar,
                                     @Nullable String nickname,
                                     @Nullable String password,
                                     @Nullable String presource,
                                     @Nullable String prefix,
                                     @Nullable String register_cert) {
        // Only passes the arguments to the sign-up API; nothing is updated locally.
        return ApiClient.getInstance().userSignUp(email, avatar, nickname, password, presource, prefix, register_cert);
    }

    /**
     * 获取本地存储的用户订阅数据
     * */
    public UserSubscribe getSubscribe() {
        if (!isLoggedIn()) {
            Logger.logDebugMessage("UserMgr", "=== 当前无登录用户 ===");
            return null;
        }
        // Subscriptions are keyed by username, so a user with an empty username is looked up under
        // the fallback literal.
        return userSubscribeDao.queryById(getUsername());
    }

    /**
     * 获取剩余秒数转换为天数
     */
    public long getRemainDays(){
        UserSubscribe subscribe = getSubscribe();
        if (subscribe == null){
            return 0;
        }
        long rs = 0;
        // Rounds seconds up to whole days: 86400 gives 1, 90000 gives 1 + 1 = 2, and zero or a
        // negative value gives 0.
        if (subscribe.getRemain() > 0){
            if (subscribe.getRemain()%(24*60*60) == 0){
                rs = subscribe.getRemain()/(24*60*60);
            }else {
                rs = subscribe.getRemain()/(24*60*60)+1;
            }
        }
        return rs;
    }

    /**
     * 用户的vip状态有用户自身的vip状态和订阅的vip状态
     * 此处内容为用户自身的vip状态
     * */
    public boolean isVip2() {
        if (getCurrentUser() != null){
            return getCurrentUser().isVip();
        }
        return false;
    }

    /**
     * Holds the last VIP state seen for each username; syncVipStatus reads and writes it, and
     * clearUserCache empties it.
     */
    private ConcurrentMap<String, Boolean> vipStateMap = new ConcurrentHashMap<>();

    /**
     * 同步VIP状态, 如果VIP状态发生变化,则修改VIP状态,发送VIP状态变更广播
     * @return 用户订阅数据
     */
    public synchronized UserSubscribe syncVipStatus() {
        String uid = getUsername();
        // Returns null without syncing when there is no real username. getUsername also returns
        // this literal for a logged-in user whose username is empty.
        if ("qiu800".equals(uid)) {
            return null;
        }
        UserSubscribe subscribe = getSubscribe();
        if (vipStateMap == null) {
            vipStateMap = new ConcurrentHashMap<>();
        }
        Boolean isVip = vipStateMap.get(uid);
        // A username seen for the first time starts as non-VIP, so the first sync for a VIP
        // subscriber counts as a change.
        if (isVip == null) {
            isVip = false;
            vipStateMap.put(uid, false);
        }

        boolean isVipNow = subscribe != null && subscribe.isVip();
        // Because the stored value differs from isVipNow, its negation equals isVipNow. For
        // example, stored false with a VIP subscription stores true and posts an event carrying
        // true.
        if (isVip.booleanValue() != isVipNow) {
            // VIP状态有变化
            boolean isVipNewStatus = !isVip.booleanValue();
            vipStateMap.put(uid, isVipNewStatus);
            EventBus.getDefault().post(new BaseEvent(1048584, isVipNewStatus));
        }
        return subscribe;
    }

    /**
     * 上传文件，已有token时用上传后的文件链接更新用户资料
     * @param sourceFilePath 文件本地路径
     * @return 请求结果对象
     */
    public ReturnValue loginByToken(String sourceFilePath) {
        ReturnValue result = ApiClient.getInstance().uploadFile(sourceFilePath);
        // Without an auth header the upload result is returned unchanged, so the caller still gets
        // the file link but the profile keeps its old avatar.
        if (!result.isSuccess() || TextUtils.isEmpty(ApiConstants.getAuthHeader())) {
            // 如果失败或token还未获取，则返回
            return result;
        }
        // 文件已上传，更新用户资料
        String fileLink = (String) result.getResult();
        result = ApiClient.getInstance().updateUserMeta(null, fileLink, null, null, null);
        // The update's payload is replaced by the link, so callers read the uploaded link whether
        // the update succeeded or failed.
        result.setResult(fileLink);
        return result;
    }

    //验证码判断是否存在接口
    public void sendVerifyCode(String phone, ApiCallback2 callback) {
        // Runs asynchronously. An HTTP 2xx passes the body to onSuccess, any other status passes
        // the HTTP reason text, and a network failure passes the exception message.
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .checkUserExist(phone)
                .enqueue(new Callback<ApiResult>() {
                    @Override
                    public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                        if (response.isSuccessful()){
                            callback.onSuccess(response.body());
                        }else{
                            callback.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult> call, Throwable t) {
                        callback.onError(t.getMessage());
                    }
                });
    }

    //填充用户信息完成注册接口
    public void registerAccount(String phone,
                                String avatar,
                                String nickname,
                                String password,
                                String presource,
                                String prefix,
                                ApiCallback2 callback) {
        // Uses the same response mapping as sendVerifyCode; nothing is stored locally.
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .bindUser(phone, avatar, nickname, password, presource, prefix)
                .enqueue(new Callback<ApiResult>() {
                    @Override
                    public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                        if (response.isSuccessful()){
                            callback.onSuccess(response.body());
                        }else{
                            callback.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult> call, Throwable t) {
                        callback.onError(t.getMessage());
                    }
                });
    }

    //修改手机绑定接口，验证手机号是否被绑定
    public void checkPhoneRegistered(String phone, ApiCallback2<ApiResult> callback) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .changeBinding(phone)
                .enqueue(new Callback<ApiResult>() {
                    @Override
                    public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                        if(response.isSuccessful()){
                            callback.onSuccess(response.body());
                        }else{
                            // Every non-2xx status is reported with the fixed already-registered
                            // message, whatever the real HTTP reason is.
                            callback.onError("该手机号已被注册");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult> call, Throwable t) {
                        callback.onError(t.getMessage());
                    }
                });
    }
}
