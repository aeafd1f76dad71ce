/*
 * Drives the practice-plan flows end to end: the questionnaire that picks a plan, the reminder
 * timer, login, practising tracks until a certificate, certificate save and share, locked tracks,
 * and the daily reminder alarm and its notification. Tests chain activities with follow and
 * handBackResult from AppTestCase. They read results from SpUtil preferences, the shadow alarm and
 * notification managers, and files under the ShareParamsFactory paths. The preference keys time
 * and buzzer_state are shared by the timer, the reminder screen and the assertions. The private
 * helpers answer the two-step questionnaire, play a plan to completion by advancing the main
 * looper, and set a time picker by walking its views.
 */
package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.BuzzerActivity;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.SettingsActivity;
import com.lanbetra.now.activity.plan.PlanAnswerActivity;
import com.lanbetra.now.activity.plan.PlanCertActivity;
import com.lanbetra.now.activity.plan.PlanCertListActivity;
import com.lanbetra.now.activity.plan.PlanCourseActivity;
import com.lanbetra.now.activity.plan.PlanCurrentActivity;
import com.lanbetra.now.activity.plan.PlanLoginActivity;
import com.lanbetra.now.activity.plan.PlanQuestionActivity;
import com.lanbetra.now.activity.plan.PlanStartActivity;
import com.lanbetra.now.activity.plan.PlanTimerActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.adapter.PlanTrackAdapter;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.share.ShareParamsFactory;
import com.lanbetra.now.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * Each test starts from a fresh main activity or from a plan screen started directly with its
 * extras.
 */
public class PlanJobsTest extends AppTestCase {

    /** The first start offers a plan; the questionnaire, the timer and a login give the current plan. */
    @Test
    public void createPlanFromTheQuestionnaire() {
        // On a first start the main activity itself starts PlanStartActivity, so no tap is needed
        // to reach it.
        MainActivity main = launchToMain();
        PlanStartActivity start = follow(main, PlanStartActivity.class);
        click(start, R.id.start_plan_txt);
        // The second question offers 专注与觉察, and the answer screen for it shows that option as its
        // name.
        PlanAnswerActivity chosen = answerQuestionnaire(start, "专注与觉察");
        assertEquals("专注与觉察", text(chosen, R.id.question_name_txt));

        click(chosen, R.id.plan_start_img);
        PlanTimerActivity timer = follow(chosen, PlanTimerActivity.class);
        // Starting from the timer stores 06:30 and turns the reminder on; the result is then
        // handed back so the answer screen can go on.
        click(timer, R.id.plan_start_img);
        handBackResult(timer, chosen);
        assertEquals("06:30", SpUtil.getInstance().getStringOrEmpty("time"));
        assertTrue(SpUtil.getInstance().getBoolean("buzzer_state", false));

        // After the timer, a guest is sent to PlanLoginActivity, while a logged-in user goes
        // straight to PlanCurrentActivity, as the next test shows.
        PlanLoginActivity planLogin = follow(chosen, PlanLoginActivity.class);
        click(planLogin, R.id.login_txt);
        LoginActivity login = follow(planLogin, LoginActivity.class);
        logInWithPhone(login, newPhone());
        // Handing the login result back to PlanLoginActivity is what moves it on to the current
        // plan.
        handBackResult(login, planLogin);
        PlanCurrentActivity current = follow(planLogin, PlanCurrentActivity.class);
        assertEquals("为你定制了「正念计划」", ShadowToast.getTextOfLatestToast());
        // The course name is awaited because the plan loads from the server after login.
        waitUntil(() -> "正念入门".equals(text(current, R.id.course_name_txt)));
        assertEquals("开始练习", text(current, R.id.plan_continue_txt));
    }

    /**
     * A logged-in user makes a plan from the practice page and practises its tracks to the end; the certificate
     * shows, Mine → certificates lists it, save writes the card as a picture, share hands it on; then the plan may be changed.
     */
    @Test
    public void followThePlanToItsEndAndItsCertificate() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        click(main, R.id.user_certificate_rrl);
        PlanCertListActivity none = follow(main, PlanCertListActivity.class);
        // Before any plan is finished, the certificate list shows its empty view.
        waitUntil(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // A logged-in user starts the plan from the practice tab's add button rather than from the
        // first-start screen.
        main.selectTab(MainActivity.TAB_PRACTICE);
        click(main, R.id.add_plan_img);
        PlanAnswerActivity chosen = answerQuestionnaire(main, "专注与觉察");
        click(chosen, R.id.plan_start_img);
        PlanTimerActivity timer = follow(chosen, PlanTimerActivity.class);
        // title_more_txt on the timer skips the reminder, so buzzer_state stays false.
        click(timer, R.id.title_more_txt);
        handBackResult(timer, chosen);
        assertTrue(!SpUtil.getInstance().getBoolean("buzzer_state", false));
        PlanCurrentActivity current = follow(chosen, PlanCurrentActivity.class);
        waitUntil(() -> "开始练习".equals(text(current, R.id.plan_continue_txt)));

        // Once practiseToTheEnd completes the plan, the current plan opens the certificate screen
        // by itself.
        practiseToTheEnd(current);
        PlanCertActivity cert = follow(current, PlanCertActivity.class);
        assertEquals("正念计划完成证书", text(cert, R.id.user_achievement_txt));
        assertEquals("《正念入门》", text(cert, R.id.user_plan_txt));
        // plan_reply_txt becomes visible once the plan is finished.
        assertEquals(View.VISIBLE, current.findViewById(R.id.plan_reply_txt).getVisibility());
        // The main screen's progress reads 3/3 once all three of three plan tracks are complete.
        waitUntil(() -> "3/3".equals(text(main, R.id.practice_ing_plan_txt)));

        click(current, R.id.title_more_txt);
        PlanCourseActivity history = follow(current, PlanCourseActivity.class);
        RecyclerView courses = history.findViewById(R.id.recycler);
        // The course history holds one entry, for the single finished plan.
        waitUntil(() -> courses.getChildCount() == 1);

        click(main, R.id.user_certificate_rrl);
        PlanCertListActivity list = follow(main, PlanCertListActivity.class);
        // 1/1 means the list holds one certificate and shows the first one.
        waitUntil(() -> "1/1".equals(text(list, R.id.item_position_txt)));
        RecyclerView cards = list.findViewById(R.id.cert_recycler_view);
        assertEquals("正念计划完成证书", text(cards.getChildAt(0), R.id.user_achievement_txt));
        click(list, R.id.save_txt);
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast());
        // Save writes a file named by digits only, with .jpg, into shareDir; the filter ignores
        // other files there.
        assertTrue(new File(ShareParamsFactory.shareDir).list((d, n) -> n.matches("\\d+\\.jpg")).length > 0);
        click(list, R.id.share_txt);
        Intent share = shadowOf(list).getNextStartedActivity();
        // Share passes the achievement image path, and the non-empty file at that path shows the
        // card was drawn before sharing.
        assertEquals(ShareParamsFactory.achievementPath, share.getStringExtra("share_image_path"));
        assertTrue(new File(ShareParamsFactory.achievementPath).length() > 0);

        // On a finished plan the continue button offers a change; confirming its dialog opens the
        // questionnaire again and closes this screen.
        click(current, R.id.plan_continue_txt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(current, PlanQuestionActivity.class);
        assertTrue(current.isFinishing());
    }

    /** A second finished plan shows its own certificate, not the first plan's. */
    @Test
    public void eachFinishedPlanShowsItsOwnCertificate() {
        logIn(launchToMain(), newPhone());
        // the lessons of both plans' courses, practised to the end on another of the user's phones
        StringBuilder logs = new StringBuilder();
        // Each section id carries its course id: section / 10, e.g. 1011 gives course 101 and 1031
        // gives course 103.
        for (int section : new int[]{1011, 1012, 1013, 1031, 1032}) {
            // The first item opens the JSON array with "[" and each later one is preceded by a
            // comma; the closing "]" is added when posting.
            logs.append(logs.length() == 0 ? "[" : ",").append(String.format(
                    "{\"unique_id\":\"%d\",\"course_id\":%d,\"section_id\":%d,\"completed\":\"yes\"}", section, section / 10, section));
        }
        post("course/logs", "course_logs", logs + "]");
        // titles is indexed by plan id, so index 0 is unused: plan 2 is 减压计划 and plan 1 is 正念计划.
        String[] titles = {"", "减压计划", "正念计划"};
        // Plan 2 is opened before plan 1, so the second round fails if the certificate of the
        // first is shown again.
        for (int planId : new int[]{2, 1}) {
            PlanCurrentActivity current = start(PlanCurrentActivity.class, new Intent(app, PlanCurrentActivity.class).putExtra("plan_id", planId));
            assertEquals(titles[planId] + "完成证书", text(follow(current, PlanCertActivity.class), R.id.user_achievement_txt));
        }
    }

    /** In a plan, a track the user may not play asks to pay instead of playing. */
    @Test
    public void lockedPlanTrackAsksToPay() {
        MainActivity main = launchToMain();
        logIn(main, newPhone());
        // buzzer_state is set beforehand, so plan_start_img leads straight to the current plan
        // without the timer screen.
        SpUtil.getInstance().saveBoolean("buzzer_state", true);
        click(main, R.id.add_plan_img);
        PlanAnswerActivity chosen = answerQuestionnaire(main, "压力与焦虑");
        click(chosen, R.id.plan_start_img);
        PlanCurrentActivity current = follow(chosen, PlanCurrentActivity.class);
        RecyclerView tracks = current.findViewById(R.id.recycler);
        // This plan shows two tracks; the second is the one the user may not play.
        waitUntil(() -> tracks.getChildCount() == 2);
        tracks.getChildAt(1).findViewById(R.id.plan_track_status_img).performClick();
        idle();
        // The pay dialog names the course 减压七日, and the player stays stopped.
        assertEquals("减压七日", text(shownPayDialog().getWindow().getDecorView(), R.id.course_title_txt));
        assertTrue(!PlayerController.getInstance().isPlaying());
    }

    /** The timer's rules: question 4 proposes 22:30; without notifications nothing is saved; with them the alarm is set. */
    @Test
    public void planTimerNeedsNotifications() {
        // question_id 4 makes the timer propose 22:30 instead of the 06:30 seen in the
        // questionnaire test.
        PlanTimerActivity timer = start(PlanTimerActivity.class, new Intent(app, PlanTimerActivity.class).putExtra("question_id", 4));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // With notifications off, the start button only shows a dialog: no time saved,
        // buzzer_state off, no alarm booked.
        shadowOf(nm).setNotificationsEnabled(false);
        click(timer, R.id.plan_start_img);
        assertEquals("开启此功能需要打开通知", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!timer.isFinishing() && !SpUtil.getInstance().getBoolean("buzzer_state", false));
        assertNull(alarms.peekNextScheduledAlarm());

        shadowOf(nm).setNotificationsEnabled(true);
        click(timer, R.id.plan_start_img);
        assertEquals("22:30", SpUtil.getInstance().getStringOrEmpty("time"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        // Hour and minute are joined without padding; 22 and 30 need none, so the string equals
        // 22:30.
        assertEquals("22:30", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        assertTrue(timer.isFinishing());
    }

    /** Settings → reminder: a picked time sets the daily alarm; when it fires it shows the reminder and books the next day. */
    @Test
    public void dailyReminderSetsAnAlarmThatShowsANotification() {
        MainActivity main = launchToMain();
        click(main, R.id.user_settings_rrl);
        SettingsActivity settings = follow(main, SettingsActivity.class);
        click(settings, R.id.set_alarm_layout);
        BuzzerActivity buzzer = follow(settings, BuzzerActivity.class);
        // buzzer_cb turns the reminder on before a time is picked.
        click(buzzer, R.id.buzzer_cb);
        click(buzzer, R.id.select_time_tv);
        pickTime(7, 5);
        assertEquals("07:05", text(buzzer, R.id.select_time_tv));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Picking the time books the alarm at once, before title_more saves the preferences.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        click(buzzer, R.id.title_more);
        assertEquals("07:05", SpUtil.getInstance().getStringOrEmpty("time"));
        assertTrue(SpUtil.getInstance().getBoolean("buzzer_state", false));

        // Firing the alarm runs what it was booked with, and idle lets the posted notification
        // with id 1002 appear.
        alarms.fireAlarm(alarm);
        idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1002);
        assertNotNull(shown);
        assertEquals("练习提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("今天的冥想练习时间到了", shadowOf(shown).getContentText().toString());
        // and books the same reminder for the next day
        assertEquals(System.currentTimeMillis() + 24 * 3600 * 1000L, alarms.peekNextScheduledAlarm().triggerAtTime, 60000);
        // switched off, no reminder stays booked
        click(settings, R.id.set_alarm_layout);
        // Unchecking buzzer_cb on a newly opened reminder screen cancels the booked alarm at once.
        click(follow(settings, BuzzerActivity.class), R.id.buzzer_cb);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    // ---- helpers ----

    /** From a screen that opened the questionnaire: answers its first question, then picks {@code option}. */
    private PlanAnswerActivity answerQuestionnaire(Activity from, String option) {
        // The questionnaire opens from the given screen; its first question leads to an answer
        // screen whose start button opens the option list.
        PlanQuestionActivity questions = follow(from, PlanQuestionActivity.class);
        tapRow(questions, "你最想改善什么？");
        PlanAnswerActivity answer = follow(questions, PlanAnswerActivity.class);
        click(answer, R.id.plan_start_img);
        PlanQuestionActivity options = follow(answer, PlanQuestionActivity.class);
        tapRow(options, option);
        return follow(options, PlanAnswerActivity.class);
    }

    /** Plays the plan's current track to its end, track after track, until the plan is complete. */
    private void practiseToTheEnd(PlanCurrentActivity current) {
        RecyclerView rows = current.findViewById(R.id.recycler);
        waitUntil(() -> rows.getChildCount() > 0);
        // The track list is read once for its size; each round expects one more track to be
        // complete.
        List<Track> tracks = ((PlanTrackAdapter) rows.getAdapter()).getData();
        for (int i = 1; i <= tracks.size(); i++) {
            click(current, R.id.plan_continue_txt);
            // Idling the main looper for three minutes of virtual time lets the playing track run
            // to its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            int done = i;
            // Complete tracks are counted after each round, so round i waits until exactly i
            // tracks are complete.
            waitUntil(() -> ((PlanTrackAdapter) rows.getAdapter()).getData().stream()
                    .filter(t -> "complete".equals(t.getCurrent_status())).count() == done);
        }
        // When every track is complete, the continue button changes to 更改计划.
        waitUntil(() -> "更改计划".equals(text(current, R.id.plan_continue_txt)));
    }

    private void tapRow(PlanQuestionActivity screen, String label) {
        View rows = screen.findViewById(R.id.question_recycler);
        // The question list loads asynchronously, so the label is awaited among the shown texts
        // before it is tapped.
        waitUntil(() -> shownTexts(rows).contains(label));
        tapText(rows, label);
    }

    /** Turns the open time picker to hour:minute and confirms. */
    private void pickTime(int hour, int minute) {
        // The picker is taken as the latest dialog, the one the select-time click opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        // Values are used in view-tree order, so the first NumberPicker found gets the hour and
        // the second the minute.
        int[] values = {hour, minute};
        int[] next = {0};
        Button[] ok = new Button[1];
        walk(root, v -> {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(values[next[0]++]);
            } else if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                ok[0] = (Button) v;
            }
        });
        // If no 确定 button was found, ok[0] is still null when clicked.
        ok[0].performClick();
        idle();
    }

    private static void walk(View v, java.util.function.Consumer<View> visit) {
        // Depth-first: each view is visited before its children.
        visit.accept(v);
        // A NumberPicker's own children are not visited, so its inner views are neither set as
        // pickers nor matched as the confirm button.
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), visit);
            }
        }
    }
}
