/*
 * Gathers the app's request addresses as static methods. Most join a fixed path onto
 * WebUrls.getBaseUrl(), adding an id as a path segment or query parameter where one is given. The
 * share-login, share-play and pay-success links add the current user id from UserManager as a uid
 * query parameter. getBaseUrl here reads its address from SpUtil under "base_url" with a fixed
 * fallback, and no other method in this class calls it.
 */
package com.lanbetra.now.bean;

import android.text.TextUtils;

import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.util.SpUtil;

/**
 * Builds API endpoints and page links. The endpoint methods append a path with no leading slash to
 * WebUrls.getBaseUrl(), so that base must end with "/".
 */
public class Url {

	/**
	 * The config address; the "base_url" setting points it at another server (a local one in
	 * runs and tests).
	 */
	public static String getBaseUrl() {
		return SpUtil.getInstance().getString("base_url", "https://api.appservice.example/baseurl");
	}

	public static String getLoginApi() {
		// Returns the same address as getRefreshTokenApi.
		return WebUrls.getBaseUrl() + "oauth/access_token";
	}


	public static String getRefreshTokenApi() {
		return WebUrls.getBaseUrl() + "oauth/access_token";
	}

	public static String getRegisterApi() {
		// Returns the same address as getUserInfoApi.
		return WebUrls.getBaseUrl() + "user";
	}

	public static String getUserInfoApi() {
		return WebUrls.getBaseUrl() + "user";
	}

	public static String getUpUserInfoApi() {
		return WebUrls.getBaseUrl() + "user/info";
	}

	public static String getLogoutApi() {
		return WebUrls.getBaseUrl() + "user/session";
	}

	public static String getLogsApi(String cid) {
		// cid is appended as a path segment without escaping, so it must not contain "/" or "?".
		return WebUrls.getBaseUrl() + "course/new_logs/" + cid;
	}

	public static String getSubscribe() {
		return WebUrls.getBaseUrl() + "subscription";
	}

	public static String getSubscribeOrder() {
		return WebUrls.getBaseUrl() + "subscription/order";
	}

	public static String getSubscribeShare() {
		return WebUrls.getBaseUrl() + "subscription/share";
	}

	public static String getUploadFile() {
		return WebUrls.getBaseUrl() + "file";
	}

	public static String getCollect() {
		return WebUrls.getBaseUrl() + "collect/get";
	}

	/**
	 * Description 反馈
	 */
	public static String getFeedback() {
		return WebUrls.getBaseUrl() + "feedback";
	}

	/**
	 * Description 微信支付
	 */
	public static String getUpWxOrder() {
		return WebUrls.getBaseUrl() + "wx/nawo_wx_order";
	}

	public static String getCheckWxOrder() {
		return WebUrls.getBaseUrl() + "wx/nawo_wx_check_order";
	}

	public static String getUpLogsApi() {
		return WebUrls.getBaseUrl() + "course/logs";
	}

	public static String getUpLecturerLogsApi() {
		return WebUrls.getBaseUrl() + "lecturer/logs";
	}

	public static String getCourseByIdUrl(int courserID) {
		// The id goes in as a query value: 42 gives "get_course_details?courseId=42".
		return WebUrls.getBaseUrl() + "get_course_details?courseId=" + courserID;
	}

	public static String getCourseTrackUrl(int courserID) {
		// get_video_url=1 is appended on every call.
		return WebUrls.getBaseUrl() + "get_sections_details?courseId=" + courserID + "&get_video_url=1";
	}

	/**
	 * Description 支付宝支付验证
	 */
	public static String getAliPayCheckUrl() {
		return WebUrls.getBaseUrl() + "pay/alipay/subscription/nawo_check";
	}

	public static String getUserExitUrl() {
		return WebUrls.getBaseUrl() + "user/exist";
	}


	//  用户完成课程接口
	public static String getUserSectionUrl() {
		return WebUrls.getBaseUrl() + "user/section";
	}

	//  banner接口
	public static String getBannerUrl() {
		return WebUrls.getBaseUrl() + "banner/get";
	}

	//  广告接口
	public static String getAdUrl() {
		return WebUrls.getBaseUrl() + "ad/get";
	}

	/** 上传 用户tag **/
	public static String getUpLoadTagUrl(){
		return WebUrls.getBaseUrl() + "tag/upload";
	}

	/**
	 * Description 分享页面 返回
	 */
	public static String getSharePlayCompleteUrl(int courseId, int sectionId) {
		// The user id is read on each call, so the link names whoever is signed in at that moment.
		// With courseId 5, sectionId 9 and uid u1, the share URL gets
		// "?uid=u1&courseid=5&sectionsid=9".
		String uid = UserManager.getInstance().getUserId();
		String link = WebUrls.getClassShareUrl() + "?uid=" + uid
				+ "&courseid=" + courseId + "&sectionsid=" + sectionId;
		return link;
	}

	/**
	 * Description 分享 登录页面
	 */
	public static String getShareLoginUrl(String link) {

		// A null or empty link is returned unchanged, without a uid.
		if (TextUtils.isEmpty(link)) {
			return link;
		}
		// The separator depends on whether a query already exists: "page" becomes "page?uid=…",
		// and "page?x=1" becomes "page?x=1&uid=…".
		if (link.contains("?")) {
			link = link + "&uid=" + UserManager.getInstance().getUserId();
		} else {
			link = link + "?uid=" + UserManager.getInstance().getUserId();
		}

		return link;
	}


	/**
	 * Description 购买成功页面
	 */
	public static String getPaySuccessPage(String orderId) {
		String link;
		// Without an order id, only uid is sent; otherwise order_id comes first and uid second.
		if (TextUtils.isEmpty(orderId)) {
			link = "https://web.apppages.example/tool/AppPage/buySuccess.html"
					+ "?uid=" + UserManager.getInstance().getUserId();
		} else {
			link = "https://web.apppages.example/tool/AppPage/buySuccess.html"
					+ "?order_id=" + orderId
					+ "&uid=" + UserManager.getInstance().getUserId();
		}
		return link;
	}


	public static String getAssetsUrl() {
		// A relative path with no base prepended, unlike the other methods.
		return "DB/CN.db";
	}

}
