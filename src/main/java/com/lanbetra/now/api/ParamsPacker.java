/*
 * Builds the xUtils RequestParams objects and URL query strings that the app's API calls send,
 * with one method per kind of request. Most builders start a new UTF-8 RequestParams. Where the
 * endpoint acts for the signed-in user, they add an Authorization header from
 * ApiConstants.getAuthHeader(). They then fill form body fields from their arguments, from device
 * data read through DeviceUtils, from the platform tag, or from the stored refresh token. The
 * class keeps no per-request state, so one shared instance from getInstance can serve every
 * caller. Each call returns a new params object.
 */
package com.lanbetra.now.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.util.ChannelUtil;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.SpUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ParamsPacker {
    private static ParamsPacker instance;
    private static Lock lock = new ReentrantLock();

    /**
     * Creates the shared instance on first use. The null check is repeated inside the class lock
     * so that two threads that both pass the outer check still construct only one object.
     */
    public static ParamsPacker getInstance() {
        if (instance == null) {
            synchronized (ParamsPacker.class) {
                if (instance == null) {
                    instance = new ParamsPacker();
                }
            }
        }
        return instance;
    }

    /**************************************************************
     * 组装token请求参数
     **************************************************************/

    public RequestParams newAuthParams() {
        // The returned params already carry the Authorization header and the platform field, so
        // any body fields added afterwards are sent alongside them.
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Authorization", ApiConstants.getAuthHeader());
        params.addBodyParameter("platform", ApiConstants.platformTag);
        return params;
    }

    public RequestParams getLoginParams(String username, String unionid, String password) {
        Logger.logFatal("ParamsPacker", "======getLoginParams===unionid=" + unionid);
        // Password-grant token form: a fixed grant_type, client_id and client_secret, plus the
        // user's credentials, the unionid, and device and version details read from DeviceUtils at
        // call time. No Authorization header is added, unlike the authenticated builders.
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("grant_type", "password");
        params.addBodyParameter("client_id", "now_android");
        params.addBodyParameter("client_secret", "YOUR_CLIENT_SECRET");
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", password);
        params.addBodyParameter("unionid", unionid);//微信登录参数
        params.addBodyParameter("device_name", DeviceUtils.getDeviceId());
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId());
        // The SDK level and version code are numbers, so they are converted to strings for the
        // form.
        params.addBodyParameter("system_version", String.valueOf(DeviceUtils.getSdkInt()));
        params.addBodyParameter("app_version", String.valueOf(DeviceUtils.getVersionCode()));
        params.addBodyParameter("platform", ApiConstants.platformTag);
        return params;
    }

    public RequestParams getRefreshTokenParams() {
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("grant_type", "refresh_token");
        params.addBodyParameter("client_id", "now_android");
        params.addBodyParameter("client_secret", "YOUR_CLIENT_SECRET");
        // Reads the refresh_token saved in SpUtil. If none is stored, the field is sent as an
        // empty string rather than omitted.
        params.addBodyParameter("refresh_token", SpUtil.getInstance().getString("refresh_token", ""));
        return params;
    }

    public RequestParams getRegisterParams(String phone, String password,
                                           @Nullable String nickname,
                                           @Nullable String avatar,
                                           @Nullable String range_age,
                                           @Nullable String range_location,
                                           @Nullable String gender) {
        // The nullable profile fields are added exactly as given, unlike getUpdateUserParams,
        // which drops empty values. LoginType is fixed to phoneNumber, and no Authorization header
        // is sent.
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("username", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("avatar", avatar);
        params.addBodyParameter("range_age", range_age);
        params.addBodyParameter("range_location", range_location);
        params.addBodyParameter("platform", ApiConstants.platformTag);
        params.addBodyParameter("gender", gender);
        params.addBodyParameter("LoginType", "phoneNumber");
        return params;
    }

    public RequestParams getUpdateUserParams(String nickname, String avatar,
                                             String range_age,
                                             String gender, String range_location) {
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Authorization", ApiConstants.getAuthHeader());
        // Only non-empty values are added, so a null or "" argument leaves that field out of the
        // request entirely.
        if (!TextUtils.isEmpty(nickname))
            params.addBodyParameter("nickname", nickname);
        if (!TextUtils.isEmpty(avatar))
            params.addBodyParameter("avatar", avatar);
        if (!TextUtils.isEmpty(range_age))
            params.addBodyParameter("range_age", range_age);
        if (!TextUtils.isEmpty(gender))
            params.addBodyParameter("gender", gender);
        if (!TextUtils.isEmpty(range_location))
            params.addBodyParameter("range_location", range_location);
        return params;

    }

    public RequestParams getCourseLogParams(String apiData) {
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Authorization", ApiConstants.getAuthHeader());
        // apiData goes out as one course_logs field, so the caller must pass it already
        // serialized.
        params.addBodyParameter("course_logs", apiData);
        return params;
    }

    public RequestParams getOrderParams(String orderCode, String product_type) {
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("order_id", orderCode);
        // product_type is optional here: null or empty omits it. getUpWXOrderParams always adds it
        // instead.
        if (!TextUtils.isEmpty(product_type)) {
            params.addBodyParameter("product_type", product_type);
        }
        return params;
    }

    /**
     * @param type          支付方式
     * @param auth_code_key 订单code
     **/
    public RequestParams getSubscribeParams(PayOrder payOrder, String type, String auth_code_key) {
        // subscription_id comes from the order id, type is the payment method and code is the
        // order code. payOrder must not be null, because getId is called without a check.
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Authorization", ApiConstants.getAuthHeader());
        params.addBodyParameter("subscription_id", String.valueOf(payOrder.getId()));
        params.addBodyParameter("platform", ApiConstants.platformTag);
        params.addBodyParameter("type", type);
        params.addBodyParameter("code", auth_code_key);
        // courses_id is sent only when the order's getR_01 value is non-empty.
        if (!TextUtils.isEmpty(payOrder.getR_01())) {
            params.addBodyParameter("courses_id", payOrder.getR_01());
        }
        return params;
    }


    public RequestParams getUploadFileParams(String filePath) {
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Authorization", ApiConstants.getAuthHeader());
        // The path is wrapped in a File without checking that it exists.
        File file = new File(filePath);
        params.addBodyParameter("file", file);
        return params;
    }

    public RequestParams getFeedbackParams(String content, String contact) {
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Authorization", ApiConstants.getAuthHeader());
        // Sends the version name here, whereas getLoginParams sends the version code.
        params.addBodyParameter("app_version", String.valueOf(DeviceUtils.getVersionName()));
        // A null content or contact is sent as an empty string, so both fields are always present.
        params.addBodyParameter("feedback_content", content == null ? "" : content);
        params.addBodyParameter("feedback_contact", contact == null ? "" : contact);
        params.addBodyParameter("platform", ApiConstants.platformTag);
        params.addBodyParameter("device_data", DeviceUtils.getDeviceInfoJson());
        return params;
    }

    public RequestParams getUpWXOrderParams(String transaction_id, String product_type) {
        Log.e("ParamsPacker", "===getUpWXOrder====" + transaction_id);
        RequestParams params = new RequestParams("utf-8");
        // The transaction_id is sent under order_id, the same field name getOrderParams uses.
        // product_type is added even when it is null or empty.
        params.addBodyParameter("order_id", transaction_id);
        params.addBodyParameter("product_type", product_type);
        return params;
    }

    //获取本地语言包路径
    public String getLocalePath() {
        // Builds a relative path from the platform tag with the zh_CN locale fixed. For example, a
        // tag of android gives /Now/android/zh_CN.
        return "/Now/" + ApiConstants.platformTag + "/" + "zh_CN";
    }

    /**************************************************************
     *组装Header
     **************************************************************/

    public RequestParams getAuthParams() {
        // Unlike the other builders, this one uses the default RequestParams charset instead of
        // utf-8 and carries only the Authorization header.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", ApiConstants.getAuthHeader());
        return params;
    }

    public String getPlatformQuery() {
        // The result starts with ?, so it fits only a URL that has no query yet. For example:
        // ?platform=<tag>&version=<versionName>. Values are concatenated without URL encoding.
        return "?platform=" + ApiConstants.platformTag + "&version=" + DeviceUtils.getVersionName();
    }

    public String getStationQuery() {
        // get_station=1 is fixed. The channel, platform tag, version name and version code follow
        // as plain, unencoded values.
        return "?get_station=1" + "&channel=" + ChannelUtil.getChannel() +
                "&pub_platform=" + ApiConstants.platformTag + "&pub_version_name=" + DeviceUtils.getVersionName() +
                "&pub_version_code=" + DeviceUtils.getVersionCode();
    }
}
