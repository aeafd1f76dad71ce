package com.lanbetra.now.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.lanbetra.now.App;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.PromotionActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.found.CollegeActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the screen a server tag names (banners, pop-ups, the splash ad, notices, activity entries,
 * web page callbacks), plus the network and input checks those screens share.
 */
public class CourseRouter {

    /**
     * Routes a tag with its value:
     * "course", "class", "comment" and "teacher_course" open the course detail of course id
     * value; "station" opens the talk tab; "vip" the membership centre; "coupon" the coupons;
     * "college" the college of id value. Any other tag ("sign", "advertisment", "active", ...)
     * opens value as a web page. title names the page, from the screen it is opened from (a web
     * page opened from "WelcomeActivity" goes on to MainActivity when closed). A tag whose id is
     * not a number, or an empty web address, opens nothing.
     */
    public static void route(Context context, String tag, String value, String title, String from) {
        if (context == null || TextUtils.isEmpty(tag)) {
            return;
        }
        switch (tag) {
            case "course":
            case "class":
            case "comment":
            case "teacher_course": {
                Integer id = parseId(value);
                if (id != null) {
                    ProductDetailActivity.start(context, id);
                }
                break;
            }
            case "college": {
                Integer id = parseId(value);
                if (id != null) {
                    CollegeActivity.start(context, id);
                }
                break;
            }
            case "station":
                startActivity(context, new Intent(context, MainActivity.class)
                        .putExtra("tab_position", MainActivity.TAB_TALK));
                break;
            case "vip":
                startActivity(context, new Intent(context, SubscribeNewActivity.class));
                break;
            case "coupon":
                startActivity(context, new Intent(context, PromotionActivity.class));
                break;
            default:
                if (!TextUtils.isEmpty(value)) {
                    WebViewActivity.start(context, false, value, title, from);
                }
                break;
        }
    }

    private static Integer parseId(String value) {
        try {
            return Integer.valueOf(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Blocks the calling background thread until at least ms have passed since start.
     */
    public static void waitAtLeast(long start, long ms) {
        long left = start + ms - System.currentTimeMillis();
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static boolean isNetworkConnected() {
        return isNetworkConnected(App.getContext());
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Any number of 5 to 15 digits, the lengths phone numbers have across countries.
     */
    public static boolean isPhoneValid(String phone) {
        return phone != null && phone.matches("\\d{5,15}");
    }

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isChinaMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isValidJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * A count as shown to users: below 10000 as it is, above in units of 10000 with one decimal,
     * so 12345 gives "1.2万".
     */
    public static String formatNumber(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    /**
     * Today as shown on the practice home, e.g. "12月16日 星期二".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
    }

    /**
     * The "arg" parameter of a share page address: the text in URL-safe Base64, which the share
     * page reads back.
     */
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
