/*
 * Drives the app's mine tab and the screens it opens through end-to-end Robolectric tests built on
 * AppTestCase helpers such as launchToMain, logIn, follow, waitUntil and server(). Each test
 * starts from the main activity, taps a row, follows the activity that row starts, and checks both
 * the screen and what server() recorded. Server-side state (paid orders, credited coins, notices,
 * feedback and data-point records) is changed or read through server(). In the membership test
 * that state reaches the screen only after LazyInitService is run. The two private helpers read a
 * web view's last loaded URL and find a bound notice row by its title.
 */
package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.android.exoplayer2.Player;
import com.google.gson.JsonParser;
import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.AboutActivity;
import com.lanbetra.now.activity.CountryActivity;
import com.lanbetra.now.activity.DownloadProductActivity;
import com.lanbetra.now.activity.FeedbackActivity;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.NoticeActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.SettingsActivity;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;
import com.lanbetra.now.activity.play.PlayVideoActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.area.Tools.SortableContact;
import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.LazyInitService;
import com.lanbetra.now.update.UpdateFileUtil;
import com.lanbetra.now.update.UpdateService;
import com.lanbetra.now.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

/** The mine tab, notices, feedback, settings and update, web pages with the JS bridge, the country picker. */
public class MineJobsTest extends AppTestCase {
    /** The mine tab shows the profile, the counts and the membership the server holds; a purchase shows after the next sync. */
    @Test
    public void mineShowsProfileCountsAndMembership() throws Exception {
        // The guest placeholder is checked first, so the later name assertion proves the login
        // replaced it.
        MainActivity main = launchToMain();
        assertEquals("点击登录", mineText(main, R.id.user_name_txt));
        String phone = newPhone();
        logIn(main, phone);
        // waitUntil polls until the profile has loaded; the assertions after it read that same
        // profile without waits of their own.
        waitUntil(() -> "未开通会员".equals(mineText(main, R.id.user_vip_time_txt)));
        assertEquals(phone, mineText(main, R.id.user_name_txt));
        // A new phone starts with two unread notices; readANotice relies on the same count.
        assertEquals("2", mineText(main, R.id.user_notice_count_txt));
        assertEquals("邀请好友得现在币", mineText(main, R.id.user_gif_txt));
        assertEquals("0.0 iCoin", mineText(main, R.id.user_account_coin_txt));
        assertFalse(UserManager.getInstance().isMember());
        // a year of membership and coins, paid on another phone, show once the app syncs
        server().markPaid(new JsonParser().parse(post("subscription/order", "subscription_id", "2")).getAsJsonObject().get("order_id").getAsString());
        server().creditCoins(phone, 30);
        // Running LazyInitService by hand is the sync that pulls the new membership and coins; the
        // waits below depend on it.
        runJob(LazyInitService.class, new Intent());
        // Only the prefix is awaited, because the expiry date in the text depends on when the test
        // runs.
        waitUntil(() -> mineText(main, R.id.user_vip_time_txt).startsWith("会员有效期至"));
        // 30 credited coins show as "30.0 iCoin", the same format as the earlier "0.0 iCoin".
        assertEquals("30.0 iCoin", mineText(main, R.id.user_account_coin_txt));
        assertTrue(UserManager.getInstance().isMember());
    }

    /** The notices list; tapping an unread one marks it read here and on the server, and opens what it is about. */
    @Test
    public void readANotice() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        waitUntil(() -> "2".equals(mineText(main, R.id.user_notice_count_txt)));
        tapMine(main, R.id.notice_rrl);
        NoticeActivity notices = follow(main, NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // The list fills asynchronously, and at least two rows must be bound because both notices
        // are looked up by title.
        waitUntil(() -> list.getChildCount() >= 2);
        View vip = row(list, "会员限时优惠");
        // notice_read_view is the unread marker: visible before the tap, gone once the notice is
        // read.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.notice_read_view).getVisibility());
        // Tapping the membership notice both marks it read and navigates; following
        // SubscribeNewActivity checks the navigation.
        vip.findViewById(R.id.notice_item_rly).performClick();
        follow(notices, SubscribeNewActivity.class);
        // The mine count dropping from 2 to 1 shows the read state also reached the main screen.
        waitUntil(() -> "1".equals(mineText(main, R.id.user_notice_count_txt)));
        // row() is called again inside the lambda because the list may rebind its row views after
        // the read update.
        waitUntil(() -> row(list, "会员限时优惠").findViewById(R.id.notice_read_view).getVisibility() == View.GONE);
        // The other notice keeps its marker, so only the tapped notice was marked read.
        assertEquals(View.VISIBLE, row(list, "欢迎来到现在").findViewById(R.id.notice_read_view).getVisibility());
    }

    /** Feedback needs text and a contact, each checked with its own message; then it reaches the server. */
    @Test
    public void sendFeedback() {
        MainActivity main = launchToMain();
        tapMine(main, R.id.user_feedback_rrl);
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        // An empty form fails on the content first; the contact check is reached only once content
        // is set.
        click(feedback, R.id.feedback_post);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("下载的课程有时播不出来");
        click(feedback, R.id.feedback_post);
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        // The record count is taken before the valid post, so get(sent) below picks the new record
        // even when earlier tests left feedback on the server.
        int sent = server().records("feedback").size();
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("me@example.com");
        click(feedback, R.id.feedback_post);
        // The activity finishing is the sign that the post completed.
        waitUntil(feedback::isFinishing);
        assertEquals("反馈成功，感谢你的建议", ShadowToast.getTextOfLatestToast());
        JsonObject record = server().records("feedback").get(sent);
        // Joining three fields compares content, contact and the 1.0 version sent as app_version
        // in one assertion.
        assertEquals("下载的课程有时播不出来 me@example.com 1.0", record.get("feedback_content").getAsString() + " "
                + record.get("feedback_contact").getAsString() + " " + record.get("app_version").getAsString());
    }

    /** Wi-Fi only, downloads, about with the version; the update check offers version 2 and its package is downloaded and handed to the installer. */
    @Test
    public void settingsAboutAndUpdate() throws Exception {
        MainActivity main = launchToMain();
        tapMine(main, R.id.user_settings_rrl);
        SettingsActivity settings = follow(main, SettingsActivity.class);
        // Version 1.0 shown here is lower than the version 2 the update check offers below.
        assertEquals("当前版本 1.0", text(settings, R.id.version_name_txt));
        CheckBox wifi = settings.findViewById(R.id.only_wifi_switch);
        // Wi-Fi only starts on and one click stores false under download_only_wifi; because the
        // default passed is true, only a stored false passes the assertion.
        assertTrue(wifi.isChecked());
        wifi.performClick();
        assertFalse(SpUtil.getInstance().getBoolean("download_only_wifi", true));
        click(settings, R.id.user_download_layout);
        follow(settings, DownloadProductActivity.class);
        click(settings, R.id.about_app_layout);
        AboutActivity about = follow(settings, AboutActivity.class);
        assertEquals("当前版本 1.0", text(about, R.id.version_name_txt));

        // The update check is asynchronous and answers with an alert dialog, so the test polls for
        // a showing dialog before pressing its positive button.
        click(settings, R.id.version_update_layout);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the update starts UpdateService with the package URL in the down_load extra
        // rather than downloading in the activity.
        Intent update = nextStartedService(UpdateService.class);
        assertEquals(server().baseUrl() + "apk/now-2.apk", update.getStringExtra("down_load"));
        // Package installs are allowed up front so the service's install step can start the
        // installer activity.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The service is built from the captured intent and given one start command, so the
        // download runs as on a device.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The one-element array carries the intent out of the lambda; started activities are taken
        // until one with ACTION_VIEW arrives.
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The service is destroyed once the install intent is seen, before the assertions on it.
        service.destroy();
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed over as a content URI under the app's FileProvider authority, not
        // as a file path.
        assertEquals("com.lanbetra.now.fileProvider", install[0].getData().getAuthority());
        assertEquals("now-2.apk", install[0].getData().getLastPathSegment());
        // The downloaded file is opened as a zip and its first entry checked, which shows the
        // bytes on disk are the package the server served.
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(new File(UpdateFileUtil.getDownloadDir(app), "now-2.apk")))) {
            assertEquals("standin.txt", apk.getNextEntry().getName());
        }
    }

    /** Invite, company and recruiting pages, WeChat and Weibo follows (reported to the server); invite asks a guest to log in. */
    @Test
    public void inviteCompanyRecruitAndFollow() {
        // For a guest the invite row opens login instead of the invite page.
        MainActivity main = launchToMain();
        tapMine(main, R.id.user_gif_rrl);
        follow(main, LoginActivity.class);
        tapMine(main, R.id.user_company_enjoy_rrl);
        // Company and recruiting rows open WebViewActivity at the URLs WebUrls returns.
        assertEquals(WebUrls.getPartnerUrl(), webUrl(follow(main, WebViewActivity.class)));
        tapMine(main, R.id.user_join_us_rrl);
        assertEquals(WebUrls.getRecruitUrl(), webUrl(follow(main, WebViewActivity.class)));

        // Counting records first lets get(points) and get(points + 1) pick exactly the two follow
        // reports made below.
        int points = server().records("add_data_points").size();
        tapMine(main, R.id.user_focus_we_chat_rrl);
        // The follow dialog's positive button copies the account name to the clipboard, and the
        // toast says the other app is not installed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Now正念冥想", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("公众号名称已复制，未安装微信", ShadowToast.getTextOfLatestToast());
        tapMine(main, R.id.user_focus_wei_bo_rrl);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("sinaweibo://userinfo"));
        // Reports are sent in the background; both must arrive before they are read, in tap order:
        // focus_wx, then focus_wb.
        waitUntil(() -> server().records("add_data_points").size() >= points + 2);
        assertEquals("focus_wx focus_wb", server().records("add_data_points").get(points).get("point_name").getAsString() + " "
                + server().records("add_data_points").get(points + 1).get("point_name").getAsString());

        logIn(main, newPhone());
        // The invite text filling in after login shows the profile has loaded, so the invite row
        // now opens the page.
        waitUntil(() -> !mineText(main, R.id.user_gif_txt).isEmpty());
        tapMine(main, R.id.user_gif_rrl);
        assertEquals(server().baseUrl() + "web/invite", webUrl(follow(main, WebViewActivity.class)));
    }

    /** Each call of the page's JS object reaches the part of the app it names. */
    @Test
    public void webPageBridgeReachesTheApp() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        waitUntil(() -> !mineText(main, R.id.user_gif_txt).isEmpty());
        tapMine(main, R.id.user_gif_rrl);
        WebViewActivity web = follow(main, WebViewActivity.class);
        WebView view = web.findViewById(R.id.web_view);
        // The object registered under the name android is fetched from the shadow, so its methods
        // can be called directly, as the page would call them.
        WebViewActivity.JsBridge js = (WebViewActivity.JsBridge) shadowOf(view).getJavascriptInterface("android");

        // getSubtitle stores its second argument in preferences under sub_title.
        js.getSubtitle("邀请", "一起来练习");
        assertEquals("一起来练习", SpUtil.getInstance().getStringOrEmpty("sub_title"));
        js.htmlCallBackUserLogined();
        idle();
        // For a logged-in user the bridge answers by loading a javascript: URL that passes the
        // user id to the page's userIsLogin.
        assertEquals("javascript:userIsLogin('" + UserManager.getInstance().getUserId() + "')", shadowOf(view).getLastLoadedUrl());
        js.onRefresh();
        idle();
        // While online, onRefresh reloads the page exactly once.
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // close_app_exception is set to true first, so the assertion shows that htmlPlayAudio
        // wrote false.
        SpUtil.getInstance().saveBoolean("close_app_exception", true);
        js.htmlPlayAudio();
        assertFalse(SpUtil.getInstance().getBoolean("close_app_exception", true));
        js.htmlCallShareUrl("一起练习", "副标题", server().baseUrl() + "web/share", "");
        // Share URLs get shareweb=1 appended before ShareActivity opens, whether they arrive
        // through htmlCallShareUrl or through htmlCallBack with recommend_share_url.
        assertEquals(server().baseUrl() + "web/share?shareweb=1", next(web, ShareActivity.class).getStringExtra("url"));
        js.htmlCallBack("recommend_share_url", server().baseUrl() + "web/invite");
        assertEquals(server().baseUrl() + "web/invite?shareweb=1", next(web, ShareActivity.class).getStringExtra("url"));
        js.htmlCallBack("course", "101");
        // htmlCallBack with "course" passes the id string on as the int extra cat_id, so "101"
        // arrives as 101.
        assertEquals(101, next(web, ProductDetailActivity.class).getIntExtra("cat_id", 0));
        // a track whose course was not opened before plays its video
        js.htmlCallPlay("video", "201", "2011", "");
        PlayVideoActivity video = follow(web, PlayVideoActivity.class);
        // Playback reaching STATE_READY shows the track's media loaded, not only that the screen
        // opened.
        waitUntil(() -> videoPlayer(video).getPlaybackState() == Player.STATE_READY);
        js.htmlCallBack("save_image", server().baseUrl() + "img/poster.png");
        // save_image fetches the image at the URL and reports through a toast once it is stored.
        waitUntil(() -> "已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        js.htmlCallBackPay("pay", "101", "", "9.9", false);
        idle();
        // For a logged-in user a pay call opens a dialog titled with the choice_purchase string.
        assertEquals(web.getString(R.string.choice_purchase), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        js.doLogin();
        Intent login = next(web, LoginActivity.class);
        // doLogin tells LoginActivity where to return, this activity's name and the current invite
        // URL, and then finishes the web screen.
        assertEquals("WebViewActivity " + server().baseUrl() + "web/invite", login.getStringExtra("go_next_activity") + " " + login.getStringExtra("go_next_value"));
        assertTrue(web.isFinishing());
    }

    /** A guest's login-only calls ask for a login, pay links go to their app, offline shows the bundled page until a refresh online. */
    @Test
    public void webPageGuestPayLinksAndOffline() {
        MainActivity main = launchToMain();
        // The active network info is kept so it can be restored later for the refresh.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the activity loads the no-network URL instead of the recruiting
        // page.
        shadowOf(network).setActiveNetworkInfo(null);
        tapMine(main, R.id.user_join_us_rrl);
        WebViewActivity web = follow(main, WebViewActivity.class);
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(WebUrls.getNoNetworkUrl(), shadowOf(view).getLastLoadedUrl());
        WebViewActivity.JsBridge js = (WebViewActivity.JsBridge) shadowOf(view).getJavascriptInterface("android");
        js.onRefresh();
        // An offline refresh only shows a toast, and the bundled page stays loaded.
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        js.onRefresh();
        idle();
        // Once the network is restored, a refresh loads the page the activity was opened for.
        assertEquals(WebUrls.getRecruitUrl(), shadowOf(view).getLastLoadedUrl());

        js.htmlCallBackUserLogined();
        idle();
        // A guest's login-only call shows a dialog asking for a login instead of calling
        // userIsLogin.
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        js.htmlCallBackPay("pay", "101", "", "9.9", false);
        // A guest's pay call goes straight to LoginActivity.
        next(web, LoginActivity.class);
        // The WebViewClient claims the alipays: URL by returning true and starts an activity with
        // that URL as data, so the page does not load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startApp?appId=1"));
        assertEquals("alipays://platformapi/startApp?appId=1", shadowOf(web).getNextStartedActivity().getDataString());
    }

    /** The country picker of the phone login: countries sorted by the pinyin of their names, the picked code goes back to the login. */
    @Test
    public void pickACountryCodeForLogin() {
        MainActivity main = launchToMain();
        LoginActivity login = openLogin(main);
        click(login, R.id.country_code_txt);
        // The country screen is opened for a result; its intent is started by hand here, and its
        // result goes back through handBackResult.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        CountryActivity countries = start(CountryActivity.class, pick);
        ListView list = countries.findViewById(R.id.country_lv_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            names.append(((SortableContact) list.getAdapter().getItem(i)).name).append(' ');
        }
        // Names sort by the pinyin of their first characters, e.g. 德国 (d) before 俄罗斯 (e), and the
        // four 中国 entries end the list.
        assertEquals("澳大利亚 巴西 德国 俄罗斯 法国 韩国 加拿大 美国 马来西亚 日本 泰国 新加坡 新西兰 西班牙 英国 意大利 中国 中国香港 中国澳门 中国台湾 ",
                names.toString());
        // touching H on the letter bar brings 韩国 to the top
        View bar = countries.findViewById(R.id.country_sidebar);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at a fixed fraction of the bar's height is enough for the bar to
        // pick a letter; no move or up event is sent.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 8.5f / 28, 0));
        idle();
        assertEquals("H", text(countries, R.id.country_dialog));
        // 韩国 is at index 5 of the sorted list, so first visible position 5 proves the list
        // scrolled to it.
        assertEquals(5, list.getFirstVisiblePosition());
        // Position 17 in the list asserted above is 中国香港, whose code +852 goes back to the login.
        list.performItemClick(null, 17, 17);
        assertTrue(countries.isFinishing());
        handBackResult(countries, login);
        assertEquals("+852", text(login, R.id.country_code_txt));
        assertEquals("中国香港", text(login, R.id.country_name_txt));
    }

    /**
     * Reads, through the shadow, the URL the screen's WebView last loaded; the tests use it as the
     * page a row opened.
     */
    private String webUrl(WebViewActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /**
     * Searches only the rows the RecyclerView currently has as children, so a notice that is not
     * bound fails the test with its title.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView name = v.findViewById(R.id.notice_name_txt);
            // Rows without a notice_name_txt view are skipped instead of failing.
            if (name != null && title.equals(name.getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no notice " + title);
    }
}
