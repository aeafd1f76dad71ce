/*
 * Turns server JSON responses into the app's local user, subscription and payment-order state.
 * saveUser copies a login response onto the current User, or a new one, passes it to App and
 * inserts it through UserManager's user DAO. applySubscribe stores the membership period, updates
 * the current user's VIP flags and posts a BaseEvent when the subscription row was saved.
 * applyPayOrder copies price and order id onto a PayOrder, and parseUrl reads a payment URL.
 */
package com.lanbetra.now.api;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.bean.UserSubscribe;
import com.lanbetra.now.manager.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserDataHandler {
    private static UserDataHandler instance;

    public static UserDataHandler getInstance() {
        if (instance == null) {
            synchronized (UserDataHandler.class) {
                if (instance == null) {
                    instance = new UserDataHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 登录
     */
    public boolean saveUser(JSONObject userObj) {
        // Reuses the current user object when there is one, so any field not set below keeps its
        // earlier value.
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            user = new User();
        }
        // getString and getInt throw if a key is missing, while optInt and optString fall back to
        // 0 or "". A throw returns false before App.setUser and the insert run, but the setters
        // already called stay applied to a reused user object.
        try {
            user.setIsLogin(true);
            user.setR_01(userObj.getString("id"));
            user.setR_02(userObj.getString("binding"));//是否绑定过
            user.setR_03(userObj.optInt("is_manage") + "");
            user.setR_04(userObj.optString("created_at"));

            user.setUsername(userObj.getString("username"));
            user.setNickname(userObj.getString("nickname"));
            user.setAvatar(userObj.getString("avatar"));
            user.setGender(userObj.getString("gender"));
            user.setRange_age(userObj.getString("range_age"));
            user.setRange_location(userObj.getString("range_location"));
            user.setCourse_count(userObj.getInt("practice_course_count"));
            user.setDuration_count(userObj.getString("duration_count"));
            user.setContinue_day_count(userObj.getString("continue_day_count"));
            user.setUser_practice_num(userObj.optInt("user_practice_num"));
            App.getInstance().setUser(user);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The method's result is whatever the DAO insert reports.
        return UserManager.getInstance().getUserDao().insert(user);
    }


    /**
     * 会员购买信息处理
     */
    public void applySubscribe(JSONObject userObj) throws Exception {
        // Expects the period fields at the top level plus a nested user object. Without a user key
        // the method does nothing.
        if (userObj != null) {
            if (userObj.has("user")) {
                JSONObject user = userObj.getJSONObject("user");
                String start_time = userObj.optString("start_at");
                String end_time = userObj.optString("end_at");
                // remain_second defaults to 0 when absent, and 0 still counts as VIP below because
                // the check is >= 0.
                int time_second = userObj.optInt("remain_second");
                UserSubscribe subscribe = new UserSubscribe().create(start_time, end_time, time_second);
                // The subscription row is inserted before the user's flags change. Its result only
                // decides whether the event is posted.
                boolean isSave = UserManager.getInstance().getUserSubscribeDao().insert(subscribe);
                User user_info = UserManager.getInstance().getCurrentUser();
                if (user_info != null) {
                    // Compared as the string "true", which a JSON boolean true also yields through
                    // getString.
                    if (user.has("vip_forever") && "true".equals(user.getString("vip_forever"))) {
                        user_info.setVipForever(true);
                    } else {
                        user_info.setVipForever(false);
                    }
                    if (time_second >= 0) {
                        user_info.setVip(true);
                    } else {
                        user_info.setVip(false);
                    }
                    UserManager.getInstance().getUserDao().update(user_info);
                }
                if (isSave) {
                    EventBus.getDefault().post(new BaseEvent(1048613));
                }
            }
        }
    }


    public void applyPayOrder(JSONObject payObj, PayOrder order) throws Exception {
        if (payObj == null || order == null) {
            return;
        }
        // getDouble throws when the price is missing or not numeric, before the order id is set,
        // so the order stays unchanged.
        order.setPrice((float) payObj.getDouble("alipay_price"));
        order.setService_id(payObj.getString("order_id"));
    }

    public String parseUrl(JSONObject payObj) throws Exception {
        // Null input returns null, while a missing url key throws instead.
        String url = null;
        if (payObj == null) {
            return url;
        }
        url = payObj.getString("url");
        return url;
    }

}
