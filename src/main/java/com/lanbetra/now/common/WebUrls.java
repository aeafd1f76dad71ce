/*
 * Returns fixed web page and API URLs. Only getBaseUrl reads state: it uses the base_interface
 * preference and falls back to a built-in API host when that is empty or missing. The share URLs
 * append their ids as query values without encoding.
 */
package com.lanbetra.now.common;

import android.text.TextUtils;

import com.lanbetra.now.util.SpUtil;

/**
 * 记录web页面的url
 */

public class WebUrls {
    public static String getBaseUrl() {
        // The preference is read twice, once for the check and once for the result.
        if (TextUtils.isEmpty(SpUtil.getInstance().getString("base_interface", ""))) {
            return "https://api.backend-host.example/";
        } else {
            return SpUtil.getInstance().getString("base_interface", "");
        }
    }


    /**
     * courseId is concatenated as given, so a null id puts the text "null" into the URL.
     */
    public static String getCourseDetailUrl(String courseId) {
        return "https://project.company-web.example/index.php?s=/Jp/class_detail.html&id=" + courseId;
    }

    /**
     * Example: courseId 12 and sectionId 3 end the URL with "?courseId=12&section_id=3".
     */
    public static String getChattingShareUrl(int courseId, int sectionId) {
        return "http://web.company-web.example/shareweb/Chatting/chatting_share.html?courseId=" + courseId + "&section_id=" + sectionId;
    }

    /**
     * File URLs under android_asset load pages bundled in the app's assets instead of from the
     * network.
     */
    public static String getNoNetworkUrl() {
        return "file:///android_asset/no_network.html";
    }

    public static String getTimeoutUrl() {
        return "file:///android_asset/timeout_network.html";
    }

    public static String getClassShareUrl() {
        return "https://web.company-web.example/shareweb/DetailShare/shareclass";

    }

    public static String getRecruitUrl() {
        return "https://web.company-web.example/tool/AppPage/zhaopin.html";
    }

    public static String getPartnerUrl() {
        return "https://web.company-web.example/tool/AppPage/partnerIndex.html";
    }

    public static String getQuestionUrl() {
        return "http://web.company-web.example/html/question/index.html" + "?tdsourcetag=s_pctim_aiomsg";
    }

}
