/*
 * Holds request constants and the auth header. getAuthHeader loads the token from preferences into
 * cachedToken when the cache is empty and prefixes it with "Bearer ", returning an empty string
 * when no token exists. Once the cache is non-empty it is not reloaded, so only setCachedToken
 * changes later headers.
 */
package com.lanbetra.now.common;

import android.text.TextUtils;

import com.lanbetra.now.util.ChannelUtil;
import com.lanbetra.now.util.SpUtil;

/**
 * 记录API实现当中使用的一些常量
 */

public class ApiConstants {
    private static String cachedToken = "";

    public static String getAuthHeader() {
        // While the cache is empty it is reloaded on every call, so a token saved to preferences
        // later is picked up without setCachedToken.
        if (TextUtils.isEmpty(cachedToken)) {
            setCachedToken(SpUtil.getInstance().getString("token", ""));
        }
        // With token "abc" this returns "Bearer abc".
        return TextUtils.isEmpty(cachedToken) ? "" : bearerPrefix + cachedToken;
    }

    public static final void setCachedToken(String token) {
        ApiConstants.cachedToken = token;
    }

    private static String bearerPrefix = "Bearer ";

    public static final String[] placeholderArgs = new String[]{"4", ""};

    public static String webHomeUrl = "rs.content-host.example/Now/html/inde";

    public static String platformTag = "android";

    /**
     * Distribution channel; the SMS login sends it as its platform value.
     */
    public static final String CHANNEL = ChannelUtil.getChannel();

    public static String allFilterTag = "all";

    public static String functionTag = "function";

    public static String practiceTag = "pratic";

    public static String stationTag = "station";

    public static String meditationTag = "meditation";

    public static String discoverTag = "discover";

    public static String meTag = "me";

    public static String sharePlayTag = "share_course_play";

    public static String shareDetailTag = "share_course_detail";

    public static String shareCompleteTag = "share_course_complete";

    public static String completeTag = "complete";

    public static String incompleteTag = "incomplete";
    public static String currentTag = "current";
}
