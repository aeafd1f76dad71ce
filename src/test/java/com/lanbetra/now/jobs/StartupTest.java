/*
 * Drives the app's start-up screens under Robolectric against a test server, then checks what they
 * leave in SpUtil and in the server's recorded requests. Preferences such as is_entered,
 * wizard_flag and welcome_date are set before a start to pick the path the splash takes. Each test
 * then launches WelcomeActivity itself or goes through launchToMain. It polls with waitUntil for
 * results that are not yet there when the start call returns. Record counts taken before an action
 * let the later checks read only the new records, and the helpers at the end read tab dots and the
 * first visible texts of a page.
 */
package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.GuideActivity;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.WelcomeActivity;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.LazyInitService;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;


public class StartupTest extends AppTestCase {
    /** The five tabs, their red dots, the practice page's pop-up and the menu-visit statistics. */
    @Test
    public void appStartsToMainWithItsTabs() {
        // Counted before launch, so the checks at the end read only the records this test adds.
        int visits = server().records("upload/menu_visit").size();
        MainActivity main = launchToMain();
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        // Waits for tab 2's dot before reading any, then joins all five into one string, so a
        // failure prints the whole row; here tabs 1 to 3 must show a dot and tabs 0 and 4 must
        // not.
        waitUntil(() -> dot(tabs, 2));
        assertEquals("[false, true, true, true, false]", "[" + dot(tabs, 0) + ", " + dot(tabs, 1) + ", " + dot(tabs, 2)
                + ", " + dot(tabs, 3) + ", " + dot(tabs, 4) + "]");
        // practice_welcome_date is read only once this dialog is up.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, SpUtil.getInstance().getInt("practice_welcome_date", -1));
        // what the user sees, printed for the README's start command
        System.out.println("MainActivity, as the user sees it:");
        // Clicking all five tabs in turn prints each page, and the same clicks are what the talk
        // dot check and the five menu_visit records below rely on.
        for (int i = 0; i < 5; i++) {
            tabs.getChildAt(i).performClick();
            idle();
            // Tab 0's list is found by id; for the other tabs the fragment at the same index is
            // taken, which assumes fragment order matches tab order.
            View page = i == 0 ? main.findViewById(R.id.recycler_recommended) : main.getSupportFragmentManager().getFragments().get(i).getView();
            waitUntil(() -> !shown(page).isEmpty());
            // Child 1 of a tab is its label; child 0 holds the dot that dot() reads.
            System.out.println("  " + ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText() + ": " + shown(page));
        }
        // the talk tab's dot is gone here and on the server
        assertTrue(!dot(tabs, 1));
        // Asks the server for this device's talk_about and meditation reminders until talk_about
        // is gone from the answer.
        waitUntil(() -> !post("get_new_remind", "tab_bar", "talk_about|meditation", "device", DeviceUtils.getAndroidId()).contains("talk_about"));
        waitUntil(() -> server().records("upload/menu_visit").size() >= visits + 5);
        Set<String> types = new HashSet<>();
        // Only the five new records are read, and as a set, so order does not matter but a
        // repeated type leaves fewer than five names and fails.
        server().records("upload/menu_visit").subList(visits, visits + 5).forEach(r -> types.add(r.get("type").getAsString()));
        assertEquals(Set.of("pratic", "station", "meditation", "discover", "me"), types);
        // and each names this phone by the one id that the start reported
        Set<String> ids = new HashSet<>();
        server().records("upload/menu_visit").subList(visits, visits + 5).forEach(r -> ids.add(r.get("deviced").getAsString()));
        // The five records must all carry one deviced value, the deviceid of the last add_userdata
        // record.
        assertEquals(Set.of(last("add_userdata").get("deviceid").getAsString()), ids);
    }

    /** Start-up: the config call points the app at the address it gives. */
    @Test
    public void configCallPointsTheAppAtTheServer() throws Exception {
        // Emptied first, so the assert can only pass if the job stored the address.
        SpUtil.getInstance().saveString("base_interface", "");
        runJob(LazyInitService.class, new Intent());
        assertEquals(server().baseUrl(), SpUtil.getInstance().getString("base_interface", ""));
    }

    /** A returning user sees the greeting and the ad, skips it and reaches the main screen. */
    @Test
    public void returningUserSeesGreetingAndAdThenSkips() throws Exception {
        // Logged in with is_entered true and wizard_flag false, the splash shows the greeting and
        // ad instead of the guide that the first-start test reaches.
        logInHere();
        SpUtil.getInstance().saveBoolean("is_entered", true);
        SpUtil.getInstance().saveBoolean("wizard_flag", false);
        int ads = server().records("add_addata").size();
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = splash.get();
        TextView greeting = welcome.findViewById(R.id.welcome_user_txt);
        // The greeting must end with the nickname that logInHere registered.
        waitUntil(() -> greeting.getText().toString().endsWith(".小林"));
        TextView skip = welcome.findViewById(R.id.skip_txt);
        waitUntil(() -> skip.getVisibility() == View.VISIBLE);
        click(welcome, R.id.skip_txt);
        follow(welcome, MainActivity.class);
        // The splash is taken through to destroy before ad_skip_time and the ad report are
        // checked.
        splash.pause().stop().destroy();
        assertEquals(2, SpUtil.getInstance().getInt("ad_skip_time", 0));
        waitUntil(() -> server().records("add_addata").size() > ads);
        JsonObject report = server().records("add_addata").get(ads);
        // One assert covers pid, show_num and click_num of the first new ad report, expected 1, 1
        // and 0.
        assertEquals("1 1 0", report.get("pid").getAsString() + " " + report.get("show_num").getAsString() + " " + report.get("click_num").getAsString());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    /** A night greeting spent on an earlier day comes back; a second start in an afternoon whose greeting is spent leaves the night's greeting for the evening. */
    @Test
    public void spentAfternoonKeepsTheNightGreeting() {
        TimeZone zone = TimeZone.getDefault();
        // Picks the offset that makes local time 14 o'clock now: at 09 UTC it is +5, giving
        // GMT+05:00; at 22 UTC it is -8, giving GMT-08:00.
        int offset = 14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            SpUtil.getInstance().saveBoolean("is_entered", true);
            // An old date with welcome_night false stands for a night greeting spent on an earlier
            // day; the first start must set it back to true.
            SpUtil.getInstance().saveString("welcome_date", "2000-01-01");
            SpUtil.getInstance().saveBoolean("welcome_night", false);
            start(WelcomeActivity.class, null);
            idle();
            assertTrue(SpUtil.getInstance().getBoolean("welcome_night", false));

            // Second start on the same day with welcome_noon false; welcome_night is read with a
            // true default, so the assert fails only if this start set it to false.
            SpUtil.getInstance().saveString("welcome_date", TimeUtils.getToday());
            SpUtil.getInstance().saveBoolean("welcome_noon", false);
            start(WelcomeActivity.class, null);
            idle();
            assertTrue(SpUtil.getInstance().getBoolean("welcome_night", true));
        } finally {
            // Restored in finally so later tests do not run at the shifted hour even when an
            // assert fails.
            TimeZone.setDefault(zone);
        }
    }

    /** The first start shows the guide, whose skip opens the main screen. */
    @Test
    public void firstStartShowsTheGuideThenMain() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        GuideActivity guide = follow(welcome, GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.wizard_pager)).setCurrentItem(2);
        idle();
        click(guide, R.id.start_skip_txt);
        follow(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
    }

    /** After a login on another phone, the start-up device check logs this one out. */
    @Test
    public void loginOnAnotherPhoneLogsThisOneOut() throws Exception {
        String phone = logInHere();
        // Logs the same account in at the server with another device_id, so this phone's session
        // is no longer the latest one for the account.
        post("oauth/access_token", "grant_type", "password", "username", phone, "password", "now123456", "device_id", "other-phone");
        start(WelcomeActivity.class, null);
        waitUntil(() -> !UserManager.getInstance().isLoggedIn());
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        // Besides the login state, the stored token must be emptied.
        assertEquals("", SpUtil.getInstance().getString("token", ""));
    }

    /** A user who signed up elsewhere logs in on this phone through the app's own login. */
    private String logInHere() {
        String phone = newPhone();
        post("user", "username", phone, "password", "now123456", "nickname", "小林");
        assertTrue(UserManager.getInstance().login(phone, null, "now123456").isSuccess());
        return phone;
    }

    /**
     * A tab's red dot is child 1 of the tab's child 0 and counts as on when visible; a change to
     * that nesting in the tab layout breaks this helper.
     */
    private static boolean dot(ViewGroup tabs, int i) {
        return ((ViewGroup) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** The first texts of the first item of the first list on a page, else of the page. */
    private static List<String> shown(View page) {
        List<String> out = new ArrayList<>();
        // With no list holding rows, the whole page is searched instead.
        RecyclerView list = list(page);
        texts(list != null ? list.getChildAt(0) : page, out);
        return out;
    }

    /**
     * Depth first, a RecyclerView with no child rows yet is passed over, so a list still loading
     * does not count as found.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        // Hidden and empty texts are skipped; after three texts the walk goes on but adds nothing,
        // so the result never holds more than three.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0 && out.size() < 3) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
