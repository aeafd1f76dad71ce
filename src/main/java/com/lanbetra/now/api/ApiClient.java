/*
 * Provides one shared HTTP client that sends blocking requests to the app's server and turns each
 * reply into a ReturnValue. Each endpoint method takes the same path: it gets a URL from Url and
 * parameters from ParamsPacker, sends through sendRequest (which adds the pub_ version, platform
 * and device fields), and parses with parseResponse. On success it reshapes the result or stores
 * it through SpUtil, the user DAO or the repositories, then closes the stream in finally. A 401
 * reply makes parseResponseLogged call refreshToken on the same thread, and refreshStates stops
 * one authorization header from being refreshed over and over. Each call blocks its thread until
 * the reply is read.
 */
package com.lanbetra.now.api;

import android.text.TextUtils;

import com.lanbetra.now.App;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.bean.Url;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.bean.WxOrder;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.manager.CollectRepository;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.JsonUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.SpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.task.Priority;
import com.lidroid.xutils.util.IOUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.youzan.androidsdk.YouzanSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared HttpUtils reached through getInstance. The endpoint methods catch their own
 * exceptions and report failure through the ReturnValue they return. The lower-level send and
 * parse methods instead throw HttpException, JSONException or IOException to their caller.
 */
@NBSInstrumented
public class ApiClient {
    /**
     * Log tag used by the Logger calls in this class.
     */
    public static final String TAG = "b";
    /**
     * The field is volatile so that a thread reading it in getInstance's unlocked check sees a
     * fully built client, not a half-built one.
     */
    private static volatile ApiClient instance;
    /**
     * Shared by every call that goes through sendRequest. getDefaultHttpUtils sets its timeouts
     * again before each use.
     */
    private HttpUtils httpUtils;
    /**
     * Keyed by the authorization header that got a 401. True means a refresh has started for that
     * header, so later 401s carrying it return at once. Only refreshToken touches it, and it holds
     * the instance lock.
     */
    private Map<String, Boolean> refreshStates = new HashMap();

    /**
     * Sets the defaults for the shared client: 30 s connect and socket timeouts, two retries, and
     * a cache expiry of 0, so cached replies are not reused.
     */
    private ApiClient() {
        Logger.logWarn(TAG, "=== 开始生成默认TusHttpClient对象 ===");
        this.httpUtils = new HttpUtils();
        this.httpUtils.configSoTimeout(30000);
        this.httpUtils.configTimeout(30000);
        this.httpUtils.configRequestRetryCount(2);
        this.httpUtils.configCurrentHttpCacheExpiry(0);
    }

    /**
     * Double-checked locking. The second null check inside the lock stops two threads that both
     * saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a separate client with 5 s timeouts and zero retries, so the shared client keeps
     * its own settings.
     */
    public HttpUtils getShortTimeoutHttpUtils() {
        HttpUtils shortUtils = new HttpUtils();
        shortUtils.configTimeout(5000);
        shortUtils.configRequestRetryCount(0);
        shortUtils.configSoTimeout(5000);
        shortUtils.configCurrentHttpCacheExpiry(0);
        return shortUtils;
    }

    /**
     * Applies the 30 s timeouts and two retries again on every call, so a send through
     * sendRequestLogged always uses those values. The cache expiry set in the constructor is not
     * applied again here.
     */
    public HttpUtils getDefaultHttpUtils() {
        this.httpUtils.configSoTimeout(30000);
        this.httpUtils.configTimeout(30000);
        this.httpUtils.configRequestRetryCount(2);
        return this.httpUtils;
    }

    /**
     * Sends on the shared client with the log flag set to true.
     */
    public ResponseStream sendRequest(HttpMethod method, String requestURL, RequestParams params) throws HttpException {
        return sendRequestLogged(method, requestURL, params, true);
    }

    /**
     * Sends on a client the caller supplies, such as the one from getShortTimeoutHttpUtils,
     * instead of the shared one.
     */
    public ResponseStream sendRequestWith(HttpUtils httpUtils, HttpMethod method, String requestURL, RequestParams params) throws HttpException {

        return sendRequestUsing(httpUtils, method, requestURL, params, true);
    }

    /**
     * Sends a blocking request on the shared client. With no network it returns null at once,
     * before any parameters are added, and parseResponseLogged then reports a network error.
     */
    public ResponseStream sendRequestLogged(HttpMethod method, String requestURL, RequestParams params, boolean log) throws HttpException {
        if (!com.lanbetra.now.util.CourseRouter.isNetworkConnected(com.lanbetra.now.App.getContext())) {
            return null;
        }
        // A null params becomes an empty set, so requests without their own fields, like
        // getBaseUrl, still carry the pub_ fields.
        if (params == null) {
            params = new RequestParams();
        }
        // These body fields are added to the caller's own RequestParams object. A params object
        // from ParamsPacker leaves here holding its own fields plus pub_version_name,
        // pub_version_code, pub_platform and pub_device_id.
        params.addBodyParameter("pub_version_name", DeviceUtils.getVersionName());
        params.addBodyParameter("pub_version_code", com.lanbetra.now.util.DeviceUtils.getVersionCode() + "");
        params.addBodyParameter("pub_platform", com.lanbetra.now.common.ApiConstants.platformTag);
        params.addBodyParameter("pub_device_id", com.lanbetra.now.util.DeviceUtils.getDeviceId());
        params.setPriority(Priority.UI_TOP);
        // getDefaultHttpUtils sets the 30 s and two-retry values again before this blocking send.
        return getDefaultHttpUtils().sendSync(method, requestURL, params);
    }

    /**
     * Works like sendRequestLogged but sends on the given client and adds only the version and
     * platform fields, not pub_device_id. Like sendRequestLogged, it returns null with no network.
     */
    public ResponseStream sendRequestUsing(HttpUtils httpUtils, HttpMethod method, String requestURL, RequestParams params, boolean log) throws HttpException {
        if (!com.lanbetra.now.util.CourseRouter.isNetworkConnected(com.lanbetra.now.App.getContext())) {
            return null;
        }
        if (params == null) {
            params = new RequestParams();
        }

        params.addBodyParameter("pub_version_name", DeviceUtils.getVersionName());
        params.addBodyParameter("pub_version_code", com.lanbetra.now.util.DeviceUtils.getVersionCode() + "");
        params.addBodyParameter("pub_platform", com.lanbetra.now.common.ApiConstants.platformTag);
        params.setPriority(Priority.UI_TOP);
        return httpUtils.sendSync(method, requestURL, params);

    }

    /**
     * Parses with logging turned on.
     */
    public ReturnValue parseResponse(ResponseStream response, ReturnValue value) throws JSONException, IOException {
        return parseResponseLogged(response, value, true);
    }

    /**
     * Maps the HTTP status onto returnValue and returns that same object. A null response means no
     * network. Status 200 stores the parsed JSON as the result. A 401 sets an auth error and
     * refreshes the token before returning, so the caller gets the auth error, not a retried
     * result. Statuses 400 and others copy error_code and message from the body. A 200 body that
     * is not JSON, or an error body without those keys, throws JSONException to the caller.
     */
    public ReturnValue parseResponseLogged(ResponseStream response, ReturnValue returnValue, boolean log) throws JSONException, IOException {
        if (response == null) {
            returnValue.setToNetError();
            return returnValue;
        }

        int statusCode = response.getStatusCode();
        String returnString;
        if (statusCode == 200) {
            returnString = response.readString();
            if (log) {
                Logger.logWarn(TAG, "===========returnString :" + returnString);
            }

            // Only the first character picks the type. For example, [{"id":1}] becomes a JSONArray
            // and {"id":1} becomes a JSONObject. Callers that cast getResult() to JSONObject
            // assume the server sent an object.
            if (returnString.startsWith("[")) {
                returnValue.setResult(new JSONArray(returnString));
            } else {
                returnValue.setResult(new JSONObject(returnString));
            }
        } else if (statusCode == 401) {
            Logger.logWarn(TAG, "=====  TOKEN过期  重新刷新  ======");
            returnValue.setToAuthException();
            // Runs the refresh on the current thread with whatever auth header ApiConstants gives
            // now. Because refreshToken is synchronized, another thread that gets a 401 at the
            // same time waits here until this refresh ends.
            this.refreshToken(com.lanbetra.now.common.ApiConstants.getAuthHeader());
        } else if (statusCode == 400) {
            returnString = response.readString();
            Logger.logWarn(TAG, "===========returnString :" + returnString);
            // An empty 400 body sets no error code or message on returnValue.
            if (com.lanbetra.now.util.CourseRouter.isNotEmpty(returnString)) {
                JSONObject obj = new JSONObject(returnString);
                returnValue.setErrorCode(obj.getInt("error_code"));
                returnValue.setErrorMsg(obj.getString("message"));
            }
        } else {
            Logger.logWarn(TAG, "===========returnString : StatusCode:%s" + statusCode);
            returnString = response.readString();
            // For example, a 500 whose body holds error_code and message gets those copied in. An
            // empty body falls back to the default error.
            if (com.lanbetra.now.util.CourseRouter.isNotEmpty(returnString)) {
                JSONObject obj = new JSONObject(returnString);
                returnValue.setErrorCode(obj.getInt("error_code"));
                returnValue.setErrorMsg(obj.getString("message"));
            } else {
                returnValue.setToDefaultError();
            }
        }

        return returnValue;
    }

    /**
     * Synchronized, so concurrent 401s refresh one at a time. A refresh that succeeds, or whose
     * refresh token is refused (1113, which logs out), records true. Any other failure records
     * false and lets the same header try again.
     */
    public synchronized void refreshToken(String authorization) {
        ReturnValue returnValue = new ReturnValue();
        Logger.logStart(TAG, "refreshToken");
        // Returns only when this header was already marked true. A header whose last refresh
        // failed with anything other than 1113 was marked false, so it tries again.
        if (this.refreshStates.containsKey(authorization) && this.refreshStates.get(authorization)) {
            return;
        }

        ResponseStream response = null;

        try {
            String url = Url.getRefreshTokenApi();
            RequestParams params = ParamsPacker.getInstance().getRefreshTokenParams();
            // The header is marked true before the request goes out. If the refresh call itself
            // gets a 401, parseResponseLogged calls refreshToken again on the same thread. The
            // lock is reentrant, so that inner call can get in, and it returns at once when it
            // carries this same header.
            this.refreshStates.put(authorization, true);
            response = sendRequest(HttpMethod.POST, url, params);
            // the response carries tokens, so it is not written to the log
            returnValue = this.parseResponseLogged(response, returnValue, false);
            if (returnValue.isSuccess()) {
                JSONObject object = (JSONObject) returnValue.getResult();
                // Both new tokens go to preferences, and the access token is also cached in
                // ApiConstants.
                SpUtil.getInstance().saveString("refresh_token", object.getString("refresh_token"));
                SpUtil.getInstance().saveString("token", object.getString("access_token"));
                ApiConstants.setCachedToken(object.getString("access_token"));
            } else if (returnValue.getErrorCode() == 1113) {
                UserManager.getInstance().logout();
            }

            // Worked cases: success records true, error 1113 records true, and any other error
            // code, such as 500, records false. With false, the next 401 carrying this header
            // refreshes again.
            this.refreshStates.put(authorization, returnValue.isSuccess() || returnValue.getErrorCode() == 1113);
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "refreshToken", ex);
            // An exception, such as a reply without the token keys, records false so this header
            // can retry.
            this.refreshStates.put(authorization, false);
        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "refreshToken");
    }

    /**
     * Logs in and, on success, stores the refresh and access tokens the same way refreshToken
     * does. Only phoneNumber and type are checked for null. The reply is neither logged on send
     * nor on parse, because it carries tokens.
     */
    public ReturnValue userLogin(String phoneNumber, String password, String type) {

        ReturnValue returnValue = new ReturnValue();
        Logger.logStart(TAG, "userLogin");
        // When the check fails, it returns a parameter error without sending any request.
        if (!Logger.checkParamsNotNull("userLogin", TAG, phoneNumber, type)) {

            returnValue.setToPramaError();
            return returnValue;
        }
        ResponseStream response = null;

        try {
            String url = Url.getLoginApi();

            Logger.logFatal(TAG, "====LOGIN URL=======" + url);
            RequestParams params = ParamsPacker.getInstance().getLoginParams(phoneNumber, password, type);
            response = sendRequestLogged(HttpMethod.POST, url, params, false);
            // the response carries tokens, so it is not written to the log
            returnValue = this.parseResponseLogged(response, returnValue, false);
            if (returnValue.isSuccess()) {
                JSONObject object = (JSONObject) returnValue.getResult();
                SpUtil.getInstance().saveString("refresh_token", object.getString("refresh_token"));
                SpUtil.getInstance().saveString("token", object.getString("access_token"));
                ApiConstants.setCachedToken(object.getString("access_token"));
            }

        } catch (Exception ex) {
            Logger.logDebugError(TAG, "UserLogin", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();
        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "userLogin");
        return returnValue;
    }

    /**
     * Sends DELETE with the auth parameters. Only on success does it log out of the Youzan SDK,
     * invalidate the CollectRepository data and call OrderManager.hasOrders. Unlike the other
     * methods, it maps each checked exception to its own error: HttpException gives a network
     * error, JSONException a data error and IOException an IO error. Runtime exceptions are not
     * caught here.
     */
    public ReturnValue userLogout() {

        ReturnValue returnValue = new ReturnValue();
        Logger.logStart(TAG, "userLogOut");

        String url = Url.getLogoutApi();
        ResponseStream response = null;
        try {

            RequestParams params = ParamsPacker.getInstance().getAuthParams();
            response = sendRequest(HttpMethod.DELETE, url, params);
            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {
                YouzanSDK.userLogout(App.getContext());
                CollectRepository.getInstance().invalidate();
                OrderManager.getInstance().hasOrders();
            }

        } catch (HttpException ex) {

            Logger.logFatal(TAG, "userLogOut:" + ex.getMessage());
            returnValue.setToNetError();
            ex.printStackTrace();
        } catch (JSONException ex) {

            Logger.logFatal(TAG, "userLogOut:" + ex.getMessage());
            returnValue.setToDataError();
            ex.printStackTrace();
        } catch (IOException ex) {

            Logger.logFatal(TAG, "userLogOut:" + ex.getMessage());
            returnValue.setToIOError();
            ex.printStackTrace();
        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG,"userLogOut");
        return returnValue;
    }

    /**
     * Registers a user. Only phoneNumber and password are checked for null. The other fields go to
     * ParamsPacker as given.
     */
    public ReturnValue userSignUp(String phoneNumber, String password,String code,String nickname,String sex,String birthdayText, String avatarUrl) {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "userSignUp");
        if (!Logger.checkParamsNotNull("userSignUp", TAG, phoneNumber, password)) {

            returnValue.setToPramaError();
            return returnValue;
        }

        ResponseStream response = null;

        try {

            String url = Url.getRegisterApi();
            RequestParams params = ParamsPacker.getInstance().getRegisterParams(phoneNumber, password,code,nickname,sex,birthdayText,avatarUrl);
            response = sendRequest(HttpMethod.POST, url, params);
            returnValue = this.parseResponse(response, returnValue);
            // Both branches return from inside try. The finally block still closes the stream
            // before the value reaches the caller. The logFatal after the try runs only when an
            // exception was caught.
            if (returnValue.isSuccess()) {
                return returnValue;
            } else {
                Logger.logFatal(TAG, "userSignUp");
                return returnValue;
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "userSignUp", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();
        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logFatal(TAG, "userSignUp");
        return returnValue;
    }


    /**
     * Fetches the profile with the auth parameters and saves it through UserDataHandler.saveUser.
     */
    public ReturnValue getUserMeta() {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "getUserMeta");
        ResponseStream response = null;

        try {
            String url = Url.getUserInfoApi();
            RequestParams params = ParamsPacker.getInstance().getAuthParams();
            response = sendRequest(HttpMethod.GET, url, params);
            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {
                JSONObject obj = (JSONObject) returnValue.getResult();
                // If the save returns false, a reply the server accepted is still reported to the
                // caller as the default error.
                if (!UserDataHandler.getInstance().saveUser(obj)) {
                    Logger.logFatal(TAG, "====获取用户资料DB错误  数据无法赋值===");
                    returnValue.setToDefaultError();
                }
            } else {
                Logger.logWarn(TAG, "=== 获取我的个人信息失败 ===");
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "getUserMeta", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "getUserMeta");
        return returnValue;
    }

    /**
     * Sends the new profile fields with PUT and returns the parsed reply as it is. Nothing local
     * is updated here.
     */
    public ReturnValue updateUserMeta(String nickname, String avatar, String rangeAge,String gender, String rangeLocation) {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "UserMeta");
        ResponseStream response = null;

        try {
            String url = Url.getUpUserInfoApi();
            RequestParams params = ParamsPacker.getInstance().getUpdateUserParams(nickname, avatar, rangeAge,gender, rangeLocation);
            response = sendRequest(HttpMethod.PUT, url, params);
            returnValue = this.parseResponse(response, returnValue);

        } catch (Exception ex) {
            Logger.logDebugError(TAG, "UserMeta", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "UserMeta");
        return returnValue;
    }

    /**
     * An empty or null log returns a parameter error before any request is sent.
     */
    public ReturnValue uploadLog(String log) {

        ReturnValue ret = new ReturnValue();
        Logger.logStart(TAG, "upNowLog");
        if (TextUtils.isEmpty(log)) {
            ret.setToPramaError();
            return ret;
        }

        ResponseStream response = null;

        try {
            String url = Url.getUpLogsApi();
            RequestParams params = ParamsPacker.getInstance().getCourseLogParams(log);
            response = this.sendRequest(HttpMethod.POST, url, params);
            ret = this.parseResponse(response, ret);
            if (ret.isSuccess()) {
                // After the server accepts the log, the player's listenedSeconds counter goes back
                // to 0.
                PlayerController.getInstance().listenedSeconds = 0;
                // The reply supplies practice_course_count, duration_count and continue_day_count.
                // These are copied onto the current user and saved through the DAO. With no
                // current user, only the counter reset above takes effect.
                JSONObject obj = new JSONObject(ret.getResult().toString());
                User user = UserManager.getInstance().getCurrentUser();
                if (user != null) {
                    user.setCourse_count(obj.getInt("practice_course_count"));
                    user.setDuration_count(obj.getString("duration_count"));
                    user.setContinue_day_count(obj.getString("continue_day_count"));
                    UserManager.getInstance().getUserDao().update(user);
                }
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "upNowLog", ex);
            ex.printStackTrace();
            ret.setToDefaultError();
        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "upNowLog");
        return ret;
    }

    /**
     * Sends GET to the subscribe URL plus ParamsPacker's platform query. A successful reply goes
     * to UserDataHandler.applySubscribe. The returned result is still the raw JSON.
     */
    public ReturnValue fetchSubscribe() {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "getSubscribe");

        ResponseStream response = null;
        try {
            String url = Url.getSubscribe()+ParamsPacker.getInstance().getPlatformQuery();
            RequestParams params = ParamsPacker.getInstance().getAuthParams();
            response = sendRequest(HttpMethod.GET, url, params);
            returnValue = this.parseResponse(response, returnValue);
            if(returnValue.isSuccess()){
                JSONObject obj = (JSONObject) returnValue.getResult();
                UserDataHandler.getInstance().applySubscribe(obj);
            }

        } catch (Exception ex) {
            Logger.logDebugError(TAG, "getSubscribe", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }
        Logger.logEnd(TAG, "getSubscribe");
        return returnValue;

    }
    /**
     * Posts the subscribe order built from order, type and id. On success it hands the reply and
     * the caller's order to UserDataHandler.applyPayOrder.
     */
    public ReturnValue createOrder(PayOrder order, String type, String id) {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "getCreateOrder");

        ResponseStream response = null;
        try {
            String url = Url.getSubscribeOrder();
            RequestParams params = ParamsPacker.getInstance().getSubscribeParams(order, type, id);
            response = sendRequest(HttpMethod.POST, url, params);
            returnValue = this.parseResponse(response, returnValue);
            if(returnValue.isSuccess()){
                JSONObject obj = (JSONObject) returnValue.getResult();
                UserDataHandler.getInstance().applyPayOrder(obj,order);
            }

        } catch (Exception ex) {
            Logger.logDebugError(TAG, "getCreateOrder", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }
        Logger.logEnd(TAG, "getCreateOrder");
        return returnValue;

    }

    /**
     * Posts the feedback text and email and returns the parsed reply without changing it.
     */
    public ReturnValue submitFeedback(String feedback, String email) {
        ReturnValue returnValue = new ReturnValue();
        Logger.logStart(TAG, "feedback");
        ResponseStream response = null;
        try {
            String url = Url.getFeedback();
            RequestParams params = ParamsPacker.getInstance().getFeedbackParams(feedback, email);
            // The response is parsed into returnValue before it is closed.
            response = sendRequest(HttpMethod.POST, url, params);
            returnValue = this.parseResponse(response, returnValue);

        } catch (Exception ex) {
            Logger.logDebugError(TAG, "feedback", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "feedback");
        return returnValue;
    }

    /**
     * Uploads the file at filePath. On success the JSON result is replaced by the URL string that
     * parseUrl extracts, so callers read a String from getResult(). An empty URL turns the success
     * into the default error.
     */
    public ReturnValue uploadFile(String filePath) {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "upLoadFile");

        ResponseStream response = null;

        try {
            String url = Url.getUploadFile();
            RequestParams params = ParamsPacker.getInstance().getUploadFileParams(filePath);
            response = sendRequest(HttpMethod.POST, url, params);

            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {
                JSONObject result = (JSONObject) returnValue.getResult();
                String urlVlue = UserDataHandler.getInstance().parseUrl(result);
                if (TextUtils.isEmpty(urlVlue)) {
                    returnValue.setToDefaultError();
                }else {
                    returnValue.setResult(urlVlue);
                }
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "upLoadFile", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }
        Logger.logEnd(TAG, "upLoadFile");
        return returnValue;

    }
    /**
     * Requests a WeChat prepay order. On success the JSON result is replaced by a WxOrder.
     */
    public ReturnValue fetchWxOrder(String outTradeNo, String description) {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "checkCode");

        ResponseStream response = null;

        try {
            String url = Url.getUpWxOrder();
            RequestParams params = ParamsPacker.getInstance().getUpWXOrderParams(outTradeNo, description);
            response = sendRequest(HttpMethod.POST, url, params);


            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {
                JSONObject obj = new JSONObject(returnValue.getResult().toString());
                WxOrder order = new WxOrder();
                order.setWxStatus(obj.getInt("status"));
                // Only status 1 fills the payment fields. For example, status 0 gives a WxOrder
                // that holds just the status. With status 1, a missing key such as prepay_id
                // throws, and the call returns the default error.
                if (obj.getInt("status")==1){
                    order.setWxAppid(obj.getString("appid"));
                    order.setWxMchId(obj.getString("mch_id"));
                    order.setWxNonceStr(obj.getString("nonce_str"));
                    order.setWxSign(obj.getString("sign"));
                    order.setWxPrepayId(obj.getString("prepay_id"));
                }
                returnValue.setResult(order);
                Logger.logFatal(TAG, "=====upWxOrder id====" + outTradeNo);
                Logger.logFatal(TAG, "=====upWxOrder====" + returnValue.getResult().toString());
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "checkCode", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "checkCode");
        return returnValue;
    }
    /**
     * Checks a WeChat order, using the same ParamsPacker builder as fetchWxOrder with idOrder in
     * place of the trade number. On success the result becomes the Integer read from the reply's
     * code field.
     */
    public ReturnValue checkWxOrder(String idOrder, String description) {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "checkCode");

        ResponseStream response = null;

        try {
            String url = Url.getCheckWxOrder();
            RequestParams params = ParamsPacker.getInstance().getUpWXOrderParams(idOrder, description);
            response = this.sendRequest(HttpMethod.POST, url, params);

            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {
                JSONObject obj = new JSONObject(returnValue.getResult().toString());
                // The cast needs code to parse as an Integer. A code sent as a string or a large
                // number fails the cast and returns the default error.
                int code = (Integer) obj.get("code");
                returnValue.setResult(code);
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "checkCode", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "checkCode");
        return returnValue;
    }

    /**
     * Loads server addresses from the base URL plus the locale path, sent with only the pub_
     * fields. The three values are saved to preferences.
     */
    public ReturnValue getBaseUrl() {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "getBaseUrl");

        ResponseStream response = null;

        try {
            String url = Url.getBaseUrl()+ ParamsPacker.getInstance().getLocalePath();

            response = sendRequest(HttpMethod.GET, url, null);

            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {
                if(returnValue.getResult()!=null) {
                    JSONObject obj = new JSONObject(returnValue.getResult().toString());
                    String base_interface = obj.optString("interface", "");
                    String base_configuration = obj.optString("configuration", "");
                    String base = obj.optString("base", "");
                    // A slash is always appended. For example, an interface value of "api" is
                    // saved as "api/", and a missing key is saved as "/". The other two keys are
                    // saved as read, with "" when they are missing.
                    SpUtil.getInstance().saveString("base_interface",base_interface+"/");
                    SpUtil.getInstance().saveString("base_config",base_configuration);
                    SpUtil.getInstance().saveString("base_",base);
                }
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "getBaseUrl", ex);

            returnValue.setToDefaultError();
        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "checkCode");
        return returnValue;
    }

    /**
     * Fetches one course. The reply's result object holds course_info as a JSON string, which
     * JsonUtils turns into a Course that becomes the result. When course_info is empty, the result
     * stays the raw JSON. A reply without a result object throws, and the call returns the default
     * error.
     */
    public ReturnValue getCourseById(int course_id) {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "getCourseById");

        ResponseStream response = null;

        try {
            String url = Url.getCourseByIdUrl(course_id);

            response = sendRequest(HttpMethod.GET, url, null);

            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {
                if(returnValue.getResult()!=null) {
                    String json = returnValue.getResult().toString();
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject obj = new JSONObject(json);
                        JSONObject info = obj.getJSONObject("result");
                        if (obj != null) {
                            String content = info.optString("course_info");
                            if(!TextUtils.isEmpty(content)) {
                                Course course = JsonUtils.fromJson(content, Course.class);
                                returnValue.setResult(course);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "checkCode", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "checkCode");
        return returnValue;
    }

    /**
     * Fetches a course's sections and turns each entry of result.sections_list into a Track
     * stamped with course_id. The list of Tracks becomes the result. Missing fields take the opt
     * defaults, 0 or "". An empty sections_list gives an empty list. A missing result or
     * sections_list ends in an exception, which returns the default error.
     */
    public ReturnValue getCourseTracks(int course_id) {

        ResponseStream response = null;
        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "getCourseTrackByServer");

        try {
            String url = Url.getCourseTrackUrl(course_id);

            response = sendRequest(HttpMethod.GET, url, null);

            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {

                String json = returnValue.getResult().toString();
                if (json == null) {
                    return  null;
                }
                JSONObject obj = new JSONObject(json);
                JSONObject info = (JSONObject) obj.opt("result");
                JSONArray sections = info.optJSONArray("sections_list");
                List<Track> tracks = new ArrayList();
                for (int i = 0; i < sections.length(); ++i) {
                    Track track = new Track();
                    JSONObject jsonObject = sections.getJSONObject(i);
                    track.setCourse_id(course_id);
                    track.setId(jsonObject.optInt("id"));
                    track.setTitle(jsonObject.optString("title"));
                    track.setSequence(jsonObject.optInt("sequence"));
                    track.setFree(jsonObject.optString("free"));
                    track.setMain_duration(jsonObject.optInt("main_duration"));
                    track.setUrl(jsonObject.optString("url"));
                    track.setVideo_url(jsonObject.optString("video_url"));
                    track.setDocument_url(jsonObject.optString("document_url"));
                    track.setAudio_id(jsonObject.optInt("audio_id"));
                    track.setShare_button_status(jsonObject.optString("share_button_status"));
                    track.setShare_button_url(jsonObject.optString("share_button_url"));
                    track.setSection_play_count(jsonObject.optInt("section_play_count"));
                    track.setLanguage(jsonObject.optString("language"));
                    track.setEn(jsonObject.optInt("en"));
                    track.setCn(jsonObject.optInt("cn"));
                    track.setSection_quotes(jsonObject.optString("section_quotes"));
                    tracks.add(track);
                }
                returnValue.setResult(tracks);
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "checkCode", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "checkCode");
        return returnValue;
    }

    /**
     * Checks an Alipay order. An empty order_id returns a parameter error at once, and combo_id is
     * not checked. On success the result becomes the status field as an int.
     */
    public ReturnValue checkAliPay(String order_id, String combo_id) {
        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "doAliPayChecked");
        if (TextUtils.isEmpty(order_id)) {

            returnValue.setToPramaError();
            return returnValue;
        }

        ResponseStream response = null;

        try {

            String url = Url.getAliPayCheckUrl();
            RequestParams params = ParamsPacker.getInstance().getOrderParams(order_id, combo_id);
            response = this.sendRequest(HttpMethod.POST, url, params);
            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {
                Logger.logFatal(TAG, "========doAliPayChecked======" + returnValue.getResult());
                JSONObject obj = new JSONObject(returnValue.getResult().toString());
                // The cast unboxes status as an Integer. A status sent in any other form throws,
                // and the call returns the default error.
                returnValue.setResult((int) obj.get("status"));
            } else {
                Logger.logDebug("======doAliPayChecked=====" + order_id);
            }
        } catch (Exception ex) {
            Logger.logDebugError(TAG, "doAliPayChecked", ex);
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "doAliPayChecked");
        return returnValue;
    }

    /**
     * Fetches the user's section records with newAuthParams and passes the raw result string to
     * CourseRepository.saveRecord. Exceptions here are only printed, not sent to Logger, before
     * the default error is set.
     */
    public ReturnValue getUserSection() {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "getUserSection");

        ResponseStream response = null;

        try {
            String url = Url.getUserSectionUrl();
            RequestParams params = ParamsPacker.getInstance().newAuthParams();

            response = this.sendRequest(HttpMethod.GET, url, params);
            returnValue = this.parseResponse(response, returnValue);
            if (returnValue.isSuccess()) {
                CourseRepository.getInstance().saveRecord(returnValue.getResult().toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "getUserSection");
        return returnValue;
    }

    /**
     * Fetches ad info from the ad URL plus ParamsPacker's station query. Because it goes through
     * sendRequestWith, pub_device_id is not added. A 401 still starts a token refresh through
     * parseResponse.
     */
    public ReturnValue getAdInfo() {

        ReturnValue returnValue = new ReturnValue();;
        Logger.logStart(TAG, "getAdInfo");

        ResponseStream response = null;

        try {
            String url = Url.getAdUrl()+ParamsPacker.getInstance().getStationQuery();
            RequestParams params = ParamsPacker.getInstance().getAuthParams();

            // Uses a separate client with the 5 s, no-retry settings. Failures here are not
            // logged.
            response = this.sendRequestWith(ApiClient.getInstance().getShortTimeoutHttpUtils(),HttpMethod.GET, url, params);
            returnValue = this.parseResponse(response, returnValue);
        } catch (Exception ex) {
            ex.printStackTrace();
            returnValue.setToDefaultError();

        } finally {
            if (response != null) {
                IOUtils.closeQuietly(response);
            }

        }

        Logger.logEnd(TAG, "getAdInfo");
        return returnValue;
    }
}
