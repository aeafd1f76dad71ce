/*
 * Drives the meditation tab, the explore tab, search, teacher pages and the shop end to end under
 * Robolectric, against the test server. Each test launches the main screen, opens a tab through
 * tab(), then waits with shows() for texts collected by walk(), which looks only at visible views.
 * Taps go by shown text through find() and more(), and the activity each tap starts is followed or
 * read with next(). Preview limits are reached by advancing the main looper's clock with
 * advance(). Before every test, allowStorage() runs first.
 */
package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CourseListActivity;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.SearchActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.YouZanActivity;
import com.lanbetra.now.activity.found.CollegeActivity;
import com.lanbetra.now.activity.found.FoundDataActivity;
import com.lanbetra.now.activity.member.PaymentActivity;
import com.lanbetra.now.activity.member.RechargeActivity;
import com.lanbetra.now.activity.play.PlayAudioActivity;
import com.lanbetra.now.activity.play.PlayCompleteActivity;
import com.lanbetra.now.activity.teacher.TeacherDetailsActivity;
import com.lanbetra.now.activity.teacher.TeacherListActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.fragment.FoundHomeFragment;
import com.lanbetra.now.fragment.MedRecommendFragment;
import com.lanbetra.now.fragment.MeditationFragment;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.manager.TeacherManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.SpUtil;
import com.youzan.androidsdk.basic.YouzanBrowser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Meditation tab, explore tab, search, teachers and the shop. */
public class ExploreJobsTest extends AppTestCase {

    @Before
    public void asOnADevice() {
        allowStorage();
    }

    /** The meditation tab shows a page per category with its groups; another tab shows that category's header. */
    @Test
    public void browsesMeditationCategories() {
        MainActivity main = launchToMain();
        View med = tab(main, MainActivity.TAB_MEDITATION, MeditationFragment.class);
        // Category names, group titles, course names and teachers all load from the server, so
        // shows() waits for all of them together.
        shows(med, "推荐", "睡眠", "精选课程", "大师课", "导师", "正念入门", "深度睡眠", "林安", "Maya");
        waitUntil(() -> text(med, R.id.daily_name_txt).startsWith("每日正念"));
        tapText(med, "睡眠");
        // Switching the category page shows that category's header and groups.
        shows(med, "安然入睡", "1800人 · 去睡觉", "助眠课程", "每日三分钟");
    }

    /** Today's daily plays for anyone, but a non-member who has not bought it is stopped after 120 s. */
    @Test
    public void dailyMindfulnessPreviewStopsAnUnpaidListener() {
        MainActivity main = launchToMain();
        View med = tab(main, MainActivity.TAB_MEDITATION, MeditationFragment.class);
        waitUntil(() -> med.findViewById(R.id.mindful_rrl) != null
                && med.findViewById(R.id.mindful_rrl).getVisibility() == View.VISIBLE);
        String daily = text(med, R.id.daily_name_txt);
        med.findViewById(R.id.mindful_rrl).performClick();
        PlayAudioActivity player = follow(main, PlayAudioActivity.class);
        player.findViewById(R.id.play_audio_play_img).performClick();
        waitUntil(() -> PlayerController.getInstance().isPlaying());
        SeekBar progress = player.findViewById(R.id.play_audio_progress);
        // 100 seconds in, the progress bar reads at least 100000 ms, still inside the 120-second
        // preview.
        advance(100);
        waitUntil(() -> progress.getProgress() >= 100000);
        assertTrue(PlayerController.getInstance().isPlaying());
        assertNull(shownPayDialog());

        // 21 more seconds bring playback to 121 s, past the 120-second limit, so the pay dialog
        // shows.
        advance(21);
        waitUntil(() -> shownPayDialog() != null);
        assertFalse(PlayerController.getInstance().isPlaying());
        // Stopping also puts the player back near the start, under one second.
        assertTrue(PlayerController.getInstance().getPosition() < 1000);
        // The offer names the same daily that was on the meditation tab.
        assertEquals(daily, text(shownPayDialog().findViewById(android.R.id.content), R.id.course_title_txt));
    }

    /** Once bought with coins, today's daily plays past the preview to its end, which is reported and completed. */
    @Test
    public void aBoughtDailyPlaysToItsEndAndIsReported() {
        MainActivity main = launchToMain();
        String phone = newPhone();
        logIn(main, phone);
        View med = tab(main, MainActivity.TAB_MEDITATION, MeditationFragment.class);
        waitUntil(() -> med.findViewById(R.id.mindful_rrl) != null
                && med.findViewById(R.id.mindful_rrl).getVisibility() == View.VISIBLE);
        med.findViewById(R.id.daily_play_img).performClick();
        // Playing from the tab's play button and running past 120 s brings up the same pay offer.
        advance(121);
        waitUntil(() -> shownPayDialog() != null);
        shownPayDialog().findViewById(R.id.open_buy_course_layout).performClick();
        PaymentActivity pay = follow(main, PaymentActivity.class);
        click(pay, R.id.payment_now_radio);
        click(pay, R.id.pay_txt);
        // no coins yet: the wallet, where the coins the user has meanwhile topped up show
        server().creditCoins(phone, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A controller is kept so the wallet can be torn down below and the checkout used again.
        ActivityController<RechargeActivity> wallet = followController(pay, RechargeActivity.class);
        waitUntil(() -> "3.0".equals(text(root(wallet.get()), R.id.member_balance_txt)));
        // The wallet's lifecycle is ended before paying again on the checkout.
        wallet.pause().stop().destroy();
        click(pay, R.id.pay_txt);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "兑换每日正念成功".equals(ShadowToast.getTextOfLatestToast()));
        // The daily counts as bought once the order manager holds its daily id.
        waitUntil(() -> OrderManager.getInstance().isCourseBought(MedRecommendFragment.dailyMindfulness.getDaily_id()));

        med.findViewById(R.id.mindful_rrl).performClick();
        PlayAudioActivity player = follow(main, PlayAudioActivity.class);
        click(player, R.id.play_audio_play_img);
        SeekBar progress = player.findViewById(R.id.play_audio_progress);
        advance(121);
        // Progress past 120000 ms shows the bought daily played beyond the preview limit with no
        // pay dialog.
        waitUntil(() -> progress.getProgress() > 120000);
        assertTrue(PlayerController.getInstance().isPlaying());
        assertNull(shownPayDialog());
        advance(60);
        // Sixty more seconds let the daily end; its completion is reported and the user's course
        // count becomes 1.
        waitUntil(() -> UserManager.getInstance().getCurrentUser().getCourse_count() == 1);
        next(player, PlayCompleteActivity.class);
    }

    /** A group's "more" lists the category's courses; the explore micro courses' "more" lists micro courses; a tap opens the course. */
    @Test
    public void browsesCourseListsAndMicroCourses() {
        MainActivity main = launchToMain();
        View med = tab(main, MainActivity.TAB_MEDITATION, MeditationFragment.class);
        shows(med, "精选课程");
        more(med, "精选课程");
        CourseListActivity list = follow(main, CourseListActivity.class);
        shows(root(list), "正念入门", "深度睡眠", "减压七日");
        assertEquals("精选课程", text(root(list), R.id.title_content_text));

        View explore = tab(main, MainActivity.TAB_EXPLORE, FoundHomeFragment.class);
        shows(explore, "微课");
        more(explore, "微课");
        CourseListActivity micro = follow(main, CourseListActivity.class);
        shows(root(micro), "每日三分钟");
        assertEquals("微课", text(root(micro), R.id.title_content_text));
        tapText(root(micro), "每日三分钟");
        // Tapping a course does not open its page in this test; the started intent is read instead
        // and carries the course's cat_id, 301.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(301, detail.getIntExtra("cat_id", 0));
    }

    /** Hot keywords, a search that lists what it found or says it found nothing, a keyword with its own page, and the history kept. */
    @Test
    public void searchesByKeywordWithHotKeywordsAndHistory() {
        MainActivity main = launchToMain();
        View med = tab(main, MainActivity.TAB_MEDITATION, MeditationFragment.class);
        med.findViewById(R.id.search_img).performClick();
        ActivityController<SearchActivity> c = followController(main, SearchActivity.class);
        SearchActivity search = c.get();
        shows(root(search), "睡眠", "正念", "减压", "会员");
        View results = search.findViewById(R.id.search_recycler);
        search("睡眠", search);
        shows(results, "课程", "深度睡眠", "导师", "Maya", "2课时·860人练习");
        // This row's practice count is matched by pattern, so any number passes.
        assertTrue(shownTexts(results).stream().anyMatch(t -> t.matches("3课时·\\d+人练习")));
        search("早起", search);
        shows(results, "活动", "二十一天早起挑战");
        search("没有这个词", search);
        shows(results, "没有找到相关内容");
        // After the close button, tapping the hot keyword below opens that keyword's own page
        // instead of listing results.
        search.findViewById(R.id.search_close_img).performClick();
        tapText(root(search), "会员");
        assertTrue(next(search, WebViewActivity.class).getStringExtra("url").endsWith("web/vip"));
        c.pause().stop().destroy();
        // History is read after the search screen is destroyed and lists keywords newest first,
        // including the tapped hot keyword.
        assertEquals("[\"会员\",\"没有这个词\",\"早起\",\"睡眠\"]", SpUtil.getInstance().getString("search_history", ""));

        med.findViewById(R.id.search_img).performClick();
        SearchActivity again = follow(main, SearchActivity.class);
        // A new search screen shows the saved history in the same order.
        assertEquals(List.of("会员", "没有这个词", "早起", "睡眠"), shownTexts(again.findViewById(R.id.history_list)));
    }

    /** A group's "more" lists the teachers; a teacher's page shows the teacher and the courses, and keeps the teacher. */
    @Test
    public void browsesTeachersAndATeachersPage() {
        MainActivity main = launchToMain();
        View med = tab(main, MainActivity.TAB_MEDITATION, MeditationFragment.class);
        shows(med, "导师");
        more(med, "导师");
        TeacherListActivity list = follow(main, TeacherListActivity.class);
        shows(root(list), "老师", "林安", "Maya", "周禾", "2门课程·860人练习", "特约导师");
        tapText(root(list), "Maya");
        TeacherDetailsActivity page = follow(list, TeacherDetailsActivity.class);
        shows(root(page), "Maya", "860人练习", "特约导师", "睡眠与放松训练专家。", "深度睡眠", "每日三分钟");
        // Opening the page stored the teacher, with id 2, in the teacher manager.
        assertEquals("Maya", TeacherManager.getInstance().getTeacher(2).getUname());
        // The course store holds both of this teacher's courses shown on the page.
        assertEquals(2, CourseRepository.getInstance().getCourseStore().queryByTeacher("Maya").size());
    }

    /** The explore tab shows its tabs, banners and the recommended groups; a function clears its red point and opens its list. */
    @Test
    public void browsesTheExploreHome() {
        MainActivity main = launchToMain();
        View explore = tab(main, MainActivity.TAB_EXPLORE, FoundHomeFragment.class);
        shows(explore, "推荐", "商城", "学院", "活动", "文章", "微课", "每日三分钟", "2课时·560人已参加", "二十一天早起挑战", "正念不是放空");
        assertEquals(View.VISIBLE, explore.findViewById(R.id.banner).getVisibility());
        // Loading the explore tab saved the shop's address from the server.
        assertEquals(server().baseUrl() + "web/shop", SpUtil.getInstance().getString("shop_url", ""));
        // The red point sits beside the function's label, under the label's parent view.
        View active = (View) find(explore, "活动").getParent();
        assertEquals(View.VISIBLE, active.findViewById(R.id.fund_type_red_view).getVisibility());
        tapText(explore, "活动");
        // Tapping the function hides its red point before its list opens.
        assertEquals(View.GONE, active.findViewById(R.id.fund_type_red_view).getVisibility());
        Intent list = next(main, FoundDataActivity.class);
        assertEquals("active", list.getStringExtra("found_type"));
        // The list is opened by type name and type id, here "active" and 23.
        assertEquals(23, list.getIntExtra("found_type_id", 0));
    }

    /** The college function opens the college: a tab per category, each with its courses, which open their page. */
    @Test
    public void browsesTheCollege() {
        MainActivity main = launchToMain();
        View explore = tab(main, MainActivity.TAB_EXPLORE, FoundHomeFragment.class);
        shows(explore, "学院");
        tapText(explore, "学院");
        CollegeActivity college = follow(main, CollegeActivity.class);
        shows(root(college), "学院", "入门", "进阶", "正念是什么");
        tapText(root(college), "进阶");
        shows(root(college), "慈心练习");
        tapText(root(college), "正念是什么");
        // A college course opens as a web page whose address ends with its id.
        assertTrue(next(college, WebViewActivity.class).getStringExtra("url").endsWith("web/college-31"));
    }

    /** A teacher's courses, the articles and the activities, each a list whose rows open what they show. */
    @Test
    public void browsesTeacherCoursesArticlesAndActivities() {
        MainActivity main = launchToMain();
        View med = tab(main, MainActivity.TAB_MEDITATION, MeditationFragment.class);
        shows(med, "大师课");
        more(med, "大师课");
        FoundDataActivity courses = follow(main, FoundDataActivity.class);
        shows(root(courses), "2课时·560人已参加");
        tapText(root(courses), "2课时·560人已参加");
        // The course row opens its page with cat_id 201.
        assertEquals(201, next(courses, ProductDetailActivity.class).getIntExtra("cat_id", 0));

        View explore = tab(main, MainActivity.TAB_EXPLORE, FoundHomeFragment.class);
        shows(explore, "正念不是放空");
        more(explore, "文章");
        FoundDataActivity articles = follow(main, FoundDataActivity.class);
        shows(root(articles), "文章", "正念不是放空", "关于正念的三个误解", "如何开始冥想");
        tapText(root(articles), "如何开始冥想");
        assertTrue(next(articles, WebViewActivity.class).getStringExtra("url").endsWith("web/article-2"));

        more(explore, "活动");
        FoundDataActivity actives = follow(main, FoundDataActivity.class);
        shows(root(actives), "二十一天早起挑战");
        tapText(root(actives), "二十一天早起挑战");
        assertTrue(next(actives, WebViewActivity.class).getStringExtra("url").endsWith("web/activity-early"));
    }

    /** The shop tab shows the shop; a link opens it in YouZanActivity, whose sign-in asks for login and then syncs the server's token. */
    @Test
    public void shopsInTheYouZanStoreSignedInWithTheServersToken() {
        MainActivity main = launchToMain();
        View explore = tab(main, MainActivity.TAB_EXPLORE, FoundHomeFragment.class);
        shows(explore, "商城");
        tapText(explore, "商城");
        WebView shop = explore.findViewById(R.id.you_zan);
        assertEquals(server().baseUrl() + "web/shop", shadowOf(shop).getLastLoadedUrl());
        String goods = server().baseUrl() + "web/goods-1";
        // The shop's WebViewClient takes over links to goods, returning true and starting
        // YouZanActivity instead of loading the page itself.
        assertTrue(shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, goods));
        YouZanActivity store = follow(main, YouZanActivity.class);
        YouzanBrowser browser = store.findViewById(R.id.you_zan);
        assertEquals(goods, shadowOf(browser).getLastLoadedUrl());

        ((YouzanBrowser.Bridge) shadowOf(browser).getJavascriptInterface("YouzanJsBridge")).auth(true);
        // The bridge's sign-in call, made just above, posts its dialog to the main looper; idling
        // shows it.
        idle();
        // Accepting the dialog sends the signed-out user to login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = follow(store, LoginActivity.class);
        logInWithPhone(login, newPhone());
        // The login screen's result is handed back to the store by hand, which then gets the
        // server's token.
        handBackResult(login, store);
        waitUntil(() -> CookieManager.getInstance().getCookie(goods) != null);
        // The token reaches the store as a cookie for the goods address.
        assertTrue(CookieManager.getInstance().getCookie(goods).startsWith("open_cookie_"));
    }

    // ---- helpers ----

    /** Taps the main tab and returns the view of its fragment. */
    private View tab(MainActivity main, int index, Class<? extends Fragment> cls) {
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
        // Idling lets the tab's fragment come up before its view is looked up.
        idle();
        return fragmentView(main, cls);
    }

    /** Types the keyword and presses the keyboard's search key. */
    private void search(String keyword, SearchActivity search) {
        EditText box = search.findViewById(R.id.search_default_txt);
        box.setText(keyword);
        // Sends the search action as the keyboard's search key would; idle() then lets the results
        // load.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Moves the clock on, as time passes for the player. */
    private void advance(int seconds) {
        // Idling the main looper for the given time runs every task due in that span, including
        // the player's timed updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits until the view shows all these texts. */
    private void shows(View root, String... wanted) {
        // On timeout the error is replaced by one listing the wanted texts and the texts actually
        // shown.
        try {
            waitUntil(() -> shownTexts(root).containsAll(List.of(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError("not shown " + List.of(wanted) + " in " + shownTexts(root));
        }
    }

    /**
     * Visits views depth first; a view that is not VISIBLE is skipped together with all its
     * children, so hidden texts are never seen.
     */
    private static void walk(View v, java.util.function.Consumer<TextView> visit) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            visit.accept((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), visit);
            }
        }
    }

    /**
     * Returns the first visible TextView whose text equals the given one, in walk() order, and
     * fails the test if none matches.
     */
    private static TextView find(View root, String text) {
        TextView[] hit = new TextView[1];
        walk(root, t -> {
            if (hit[0] == null && text.contentEquals(t.getText())) {
                hit[0] = t;
            }
        });
        assertNotNull("no text " + text, hit[0]);
        return hit[0];
    }

    /** Taps the "more" link of the group with this title. */
    private void more(View root, String title) {
        // A one-element array lets the lambda record the header; if several titles match, the last
        // one visited is kept.
        View[] header = new View[1];
        walk(root, t -> {
            if (t.getId() == R.id.sub_tile_name_txt && title.contentEquals(t.getText())) {
                // The more link is looked up inside the title's parent, so it belongs to that
                // group.
                header[0] = (View) t.getParent();
            }
        });
        // With no matching title the header stays null and this lookup throws
        // NullPointerException.
        header[0].findViewById(R.id.sub_title_more_txt).performClick();
        idle();
    }
}
