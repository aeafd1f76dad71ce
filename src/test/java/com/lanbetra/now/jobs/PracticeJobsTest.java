/*
 * Robolectric tests for the practice tab: its server-fed home sections, the daily voice and its
 * completion card, voice messages, the diary with its draft, practice history and the shortcuts
 * that need a login. Most tests log in with their own phone number and check server records by
 * that user. home waits for MainActivity's first fragment and returns its view, and openVoice and
 * openRecorder go further from there. shown counts a view as shown only when it is VISIBLE.
 */
package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CourseListActivity;
import com.lanbetra.now.activity.DiaryActivity;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.PracticeProcessActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.found.FoundDataActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.activity.voice.PlayVoiceActivity;
import com.lanbetra.now.activity.voice.PlayVoiceCompleteActivity;
import com.lanbetra.now.activity.voice.VoiceRecordActivity;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.SpUtil;
import com.shuyu.waveview.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The practice tab, its daily voice, voice messages, diary and history. */
public class PracticeJobsTest extends AppTestCase {
    @Before
    public void device() {
        allowStorage();
    }

    /** Banner, plan card, daily voice, poll and recommendations from the server; pull to refresh. */
    @Test
    public void practiceHome() {
        // The test logs in before launching, so the home tab loads this user's data.
        logIn("13900000009");
        MainActivity main = launchToMain();
        View home = home(main);
        // All four sections come from separate server data and appear asynchronously, so the test
        // waits for every one.
        waitUntil(() -> shown(home, R.id.banner_layout) && shown(home, R.id.practice_vote_lly)
                && shown(home, R.id.practice_course_recommend_lly) && shown(home, R.id.practice_recommend_lly));
        // A user without a plan sees the add-plan icon and no in-progress card.
        assertTrue(shown(home, R.id.add_plan_img));
        assertFalse(shown(home, R.id.practice_ing_lly));
        // Either of the two greeting titles is accepted for the daily voice card.
        assertTrue(List.of("早安，今天也慢一点", "晚安，放下这一天").contains(text(home, R.id.practice_course_track_name_txt)));
        assertEquals("你最常在什么时候练习？", text(home, R.id.practice_vote_title_txt));
        assertTrue(shownTexts(home.findViewById(R.id.practice_vote_recycler)).containsAll(List.of("早晨", "午休", "睡前")));
        assertTrue(shownTexts(home.findViewById(R.id.recycler_recommended)).containsAll(List.of("正念入门", "减压七日", "每日三分钟")));
        assertTrue(shown(home, R.id.open_vip_tip_img));

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_layout);
        // The pull gesture is not simulated. The spinner is set by hand, and the first fragment's
        // onRefresh is called directly, since that fragment is the refresh listener.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // The refresh has finished once the fragment turns the spinner off.
        waitUntil(() -> !swipe.isRefreshing());
        assertTrue(shown(home, R.id.practice_course_recommend_lly));
    }

    /** A vote goes to the server with the device id, the poll turns to its results page. */
    @Test
    public void voteInThePoll() {
        MainActivity main = launchToMain();
        View home = home(main);
        waitUntil(() -> shownTexts(home.findViewById(R.id.practice_vote_recycler)).contains("睡前"));
        tapText(home.findViewById(R.id.practice_vote_recycler), "睡前");
        WebViewActivity web = follow(main, WebViewActivity.class);
        // The vote opens a web page whose url extra ends in web/vote-1.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("web/vote-1"));
        // After voting, the options are hidden and the more/results link shows in their place.
        assertFalse(shown(home, R.id.practice_vote_recycler));
        assertTrue(shown(home, R.id.practice_vote_more_txt));
    }

    /** The greeting plays through the player service, its end opens the thinking card and reports the listen. */
    @Test
    public void listenToTheDailyVoice() {
        logIn("13900000011");
        PlayVoiceActivity voice = openVoice(launchToMain());
        String title = text(voice, R.id.voice_title_txt);
        // The selected play icon and a positive listened time together show the greeting is really
        // playing.
        waitUntil(() -> voice.findViewById(R.id.voice_play_img).isSelected() && PlayerController.getInstance().listenedSeconds > 0);
        // Running the looper three minutes ahead lets the greeting end, which opens the completion
        // card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        PlayVoiceCompleteActivity done = follow(voice, PlayVoiceCompleteActivity.class);
        assertEquals(title, text(done, R.id.voice_title_txt));
        assertFalse(text(done, R.id.voice_content_txt).isEmpty());
        // The listen report arrives asynchronously and carries the user and a positive practice
        // duration.
        waitUntil(() -> !server().records("upload_listen_logs").isEmpty());
        JsonObject log = last("upload_listen_logs");
        assertEquals("13900000011", log.get("user").getAsString());
        assertTrue(log.get("practice_duration").getAsInt() > 0);
    }

    /** Record a message, hear it back, and send it with its text. */
    @Test
    public void recordAndSubmitAVoiceMessage() {
        logIn("13900000012");
        VoiceRecordActivity record = openRecorder(openVoice(launchToMain()));
        // The microphone permission is granted before recording, unlike
        // voiceMessageNeedsARecordingOrText.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The first click starts recording and selects the icon, and the second stops it and
        // offers listening back.
        click(record, R.id.voice_record_img);
        assertTrue(record.findViewById(R.id.voice_record_img).isSelected());
        click(record, R.id.voice_record_img);
        assertTrue(shown(record.getWindow().getDecorView(), R.id.voice_listen_txt));
        // The recording is the only file in the app path, so the first entry is it.
        File[] files = new File(FileUtils.getAppPath()).listFiles();
        assertEquals(1, files.length);
        long size = files[0].length();

        // listening back plays the file to its end (Robolectric's media player needs to be told its length)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[0].getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(record, R.id.voice_listen_txt);
        // While playing, the label shows a time in place of the listen prompt.
        assertEquals("00:02", text(record, R.id.voice_listen_txt));
        // Four seconds is past the 3000 ms length, so playback has ended and the prompt text is
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("试听", text(record, R.id.voice_listen_txt));

        ((EditText) record.findViewById(R.id.voice_write_content_txt)).setText("听见了窗外的雨");
        click(record, R.id.submit_txt);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = last("voice");
        assertEquals("听见了窗外的雨", sent.get("content").getAsString());
        assertEquals("13900000012", sent.get("user").getAsString());
        // The size was read before sending. After the message is sent, the local recording no
        // longer exists.
        assertTrue(sent.get("url").getAsString().endsWith(".mp3"));
        assertTrue(size > 44);
        assertFalse(files[0].exists());
    }

    /** A diary entry from the practice tab reaches the server; the draft is cleared. */
    @Test
    public void writeADiaryEntry() {
        logIn("13900000013");
        MainActivity main = launchToMain();
        // The diary opens from the floating button on the practice tab.
        home(main).findViewById(R.id.practise_daily_ftb).performClick();
        DiaryActivity diary = follow(main, DiaryActivity.class);
        ((EditText) diary.findViewById(R.id.activity_daily_input_contentEdt)).setText("今天练习了呼吸");
        click(diary, R.id.activity_daily_publishTv);
        waitUntil(diary::isFinishing);
        // Publishing finishes the diary with result code 8, and the saved draft is emptied.
        assertEquals(8, shadowOf(diary).getResultCode());
        assertEquals("", SpUtil.getInstance().getStringOrEmpty("diary"));
        PracticeProcessActivity history = openHistory(main);
        waitUntil(() -> shownTexts(history.findViewById(R.id.recycler_view)).contains("今天练习了呼吸"));
    }

    /** History from the Mine tab: stats, this month's calendar, and a diary entry added from it. */
    @Test
    public void seeThePracticeHistory() {
        logIn("13900000014");
        PracticeProcessActivity history = openHistory(launchToMain());
        Calendar now = Calendar.getInstance();
        View list = history.findViewById(R.id.recycler_view);
        // Calendar.MONTH counts from 0, so 1 is added. For example, March gives 2 + 1, shown as
        // "3月".
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(list, R.id.year_monthTv));
        assertEquals("0", text(list, R.id.head_continue_days));
        // The last day of the current month must be in the calendar, for example 30 in April.
        assertTrue(shownTexts(list).contains(String.valueOf(now.getActualMaximum(Calendar.DAY_OF_MONTH))));

        click(history, R.id.floatingActionButton);
        // The diary was started for a result, and Robolectric only records it, so the test starts
        // the recorded intent itself.
        Intent write = shadowOf(history).getNextStartedActivityForResult().intent;
        DiaryActivity diary = start(DiaryActivity.class, write);
        ((EditText) diary.findViewById(R.id.activity_daily_input_contentEdt)).setText("晚上散步很平静");
        click(diary, R.id.activity_daily_publishTv);
        // handBackResult delivers the diary's result to history, which then reloads and shows the
        // new entry.
        handBackResult(diary, history);
        waitUntil(() -> shownTexts(list).contains("晚上散步很平静"));
        assertTrue(shownTexts(list).contains("我的日记"));

        // to_leftTv moves the calendar back a month, where the new entry is absent.
        click(history, R.id.to_leftTv);
        waitUntil(() -> !shownTexts(list).contains("晚上散步很平静"));
    }

    /** A course played shows in the recently practised list. */
    @Test
    public void seeRecentlyPractisedCourses() {
        logIn("13900000015");
        MainActivity main = launchToMain();
        View home = home(main);
        waitUntil(() -> shownTexts(home.findViewById(R.id.recycler_recommended)).contains("每日三分钟"));
        tapText(home.findViewById(R.id.recycler_recommended), "每日三分钟");
        playTrack(follow(main, ProductDetailActivity.class), "三分钟正念");
        // The play report for this user shows the course has been practised.
        waitUntil(() -> server().records("user/playup").stream().anyMatch(r -> "13900000015".equals(r.get("user").getAsString())));

        home.findViewById(R.id.practice_listen_rrl).performClick();
        CourseListActivity recent = follow(main, CourseListActivity.class);
        assertEquals("最近练习", text(recent, R.id.title_content_text));
        waitUntil(() -> shownTexts(recent.findViewById(R.id.recycler)).contains("每日三分钟"));
    }

    /** The activities the user joined (on their web pages) are listed. */
    @Test
    public void seeTheActivitiesJoined() {
        logIn("13900000016");
        MainActivity main = launchToMain();
        home(main).findViewById(R.id.practice_active_rrl).performClick();
        FoundDataActivity joined = follow(main, FoundDataActivity.class);
        assertEquals("正在参加", text(joined, R.id.title_content_text));
        waitUntil(() -> shownTexts(joined.findViewById(R.id.recycler)).contains("二十一天早起挑战"));
        // The empty view is hidden because the list has entries.
        assertFalse(shown(joined.getWindow().getDecorView(), R.id.empty_view));
    }

    /** Logged out, a practice shortcut asks to log in first and opens its screen once the login succeeds. */
    @Test
    public void shortcutWaitsForALogin() {
        MainActivity main = launchToMain();
        home(main).findViewById(R.id.practice_active_rrl).performClick();
        // Logged out, the shortcut shows the login prompt in place of the screen. Its positive
        // button opens LoginActivity.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先登录", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        LoginActivity login = follow(main, LoginActivity.class);
        logInWithPhone(login, "13900000017");
        // The login result is handed back to MainActivity, which then opens the screen the
        // shortcut asked for.
        handBackResult(login, main);
        FoundDataActivity joined = follow(main, FoundDataActivity.class);
        // A newly logged-in user has joined nothing, so the empty view and its text show.
        waitUntil(() -> shown(joined.getWindow().getDecorView(), R.id.empty_view));
        assertEquals("还没有参加的活动哦", text(joined, R.id.empty_txt));
    }

    /** The diary refuses an empty or too long entry, and keeps unsent text as a draft for next time. */
    @Test
    public void diaryChecksItsTextAndKeepsADraft() {
        logIn("13900000018");
        MainActivity main = launchToMain();
        home(main).findViewById(R.id.practise_daily_ftb).performClick();
        // The controller is kept so the first diary can be stopped and destroyed later.
        ActivityController<DiaryActivity> first = followController(main, DiaryActivity.class);
        DiaryActivity diary = first.get();
        click(diary, R.id.activity_daily_publishTv);
        assertEquals(app.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        EditText edit = diary.findViewById(R.id.activity_daily_input_contentEdt);
        // 1001 characters bring the remaining-count label to -1, one past the limit, and
        // publishing is then refused with content_beyond.
        edit.setText("静".repeat(1001));
        assertEquals("-1", text(diary, R.id.activity_daily_texcount));
        click(diary, R.id.activity_daily_publishTv);
        assertEquals(app.getString(R.string.content_beyond), ShadowToast.getTextOfLatestToast());
        // A refused entry leaves the diary open.
        assertFalse(diary.isFinishing());

        edit.setText("写到一半");
        // After cancel, the diary goes through pause, stop and destroy. The unsent text is saved
        // as the draft, under the same "diary" key that writeADiaryEntry checks.
        click(diary, R.id.activity_daily_cancelTv);
        first.pause().stop().destroy();
        assertEquals("写到一半", SpUtil.getInstance().getStringOrEmpty("diary"));
        // A new diary started with the same intent fills its input from the draft.
        DiaryActivity again = start(DiaryActivity.class, diary.getIntent());
        assertEquals("写到一半", text(again, R.id.activity_daily_input_contentEdt));
    }

    /** Recording needs the microphone; a message needs a recording or a text, and text alone is sent. */
    @Test
    public void voiceMessageNeedsARecordingOrText() {
        logIn("13900000019");
        VoiceRecordActivity record = openRecorder(openVoice(launchToMain()));
        // Submitting with neither a recording nor text is refused.
        click(record, R.id.submit_txt);
        assertEquals("录音文件和内容不能为空", ShadowToast.getTextOfLatestToast());
        // The microphone permission is not granted here, so recording is refused with a toast and
        // the icon stays unselected.
        click(record, R.id.voice_record_img);
        assertEquals("请允许录音和文件存储权限", ShadowToast.getTextOfLatestToast());
        assertFalse(record.findViewById(R.id.voice_record_img).isSelected());

        ((EditText) record.findViewById(R.id.voice_write_content_txt)).setText("只写几句话");
        // Text alone is accepted and sent with an empty url.
        click(record, R.id.submit_txt);
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = last("voice");
        assertEquals("只写几句话", sent.get("content").getAsString());
        assertEquals("", sent.get("url").getAsString());
    }

    // ---- helpers ----

    private View home(MainActivity main) {
        // MainActivity adds its fragments asynchronously, so the test waits for them. The first
        // fragment's view is the practice tab.
        waitUntil(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private PlayVoiceActivity openVoice(MainActivity main) {
        View home = home(main);
        // The daily voice card appears after the home data loads, and tapping it opens the voice
        // player.
        waitUntil(() -> shown(home, R.id.practice_course_recommend_lly));
        home.findViewById(R.id.practice_course_recommend_lly).performClick();
        return follow(main, PlayVoiceActivity.class);
    }

    private VoiceRecordActivity openRecorder(PlayVoiceActivity voice) {
        click(voice, R.id.voice_add_txt);
        return follow(voice, VoiceRecordActivity.class);
    }

    /** The Mine tab's "practised" entry. */
    private PracticeProcessActivity openHistory(MainActivity main) {
        tapMine(main, R.id.user_exercise_course_txt);
        return follow(main, PracticeProcessActivity.class);
    }

    private static boolean shown(View root, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
