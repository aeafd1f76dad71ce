/*
 * End-to-end Robolectric tests that walk the app from the main screen into the course page, the
 * audio player, the video screen, the completion and feeling screens, and the offline download
 * lists. Each test moves between screens with follow, click and tapText, and uses waitUntil for
 * anything that loads asynchronously. The PlayerController singleton carries playback state across
 * all the screens within one test. Requests the test server received are read back through
 * server().records and last, and played picks out the last playback report for one section.
 */
package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.DownloadProductActivity;
import com.lanbetra.now.activity.DownloadTrackActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.SettingsActivity;
import com.lanbetra.now.activity.comment.SendCommentActivity;
import com.lanbetra.now.activity.play.PlayAudioActivity;
import com.lanbetra.now.activity.play.PlayCompleteActivity;
import com.lanbetra.now.activity.play.PlayFeelingActivity;
import com.lanbetra.now.activity.play.PlayVideoActivity;
import com.lanbetra.now.activity.play.TimerActivity;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.dao.NowLogDao;
import com.lanbetra.now.download.DownLoadManager;
import com.lanbetra.now.fragment.MeditationFragment;
import com.lanbetra.now.manager.PlayLogManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.receiver.MediaButtonCenter;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CacheManager;
import com.lanbetra.now.util.SpUtil;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Course detail, playback, video, the completion card and the offline downloads. */
public class PlaybackJobsTest extends AppTestCase {
    @Before
    public void setUpDevice() {
        allowStorage();
    }

    /** The player's second ticker outlives the test's app; paused, it touches none of the closed screens. */
    @After
    public void stopPlaying() {
        PlayerController.getInstance().pausePlayback();
        // idle drains the main looper so the pause has taken effect before the test's app is torn
        // down.
        idle();
    }

    /** A free course shows its intro, teacher, tracks (Chinese only), comments with the comment bar, and no buy button. */
    @Test
    public void viewsACourse() {
        ProductDetailActivity detail = openCourse(launchToMain(), "正念入门");
        // The track list arrives from the server asynchronously, so the test waits for a known
        // track title before asserting anything.
        waitUntil(() -> shownTexts(root(detail)).contains("身体扫描"));
        assertEquals("正念入门", text(detail, R.id.product_name_txt));
        // Only the prefix is checked; after the dot the label carries a participant count, as the
        // pattern in watchesATracksVideo shows.
        assertTrue(text(detail, R.id.product_listen_count).startsWith("3课时·"));
        List<String> shown = shownTexts(root(detail));
        assertTrue(shown.toString(), shown.containsAll(List.of("用七天时间建立正念练习的习惯。", "觉察呼吸", "身体扫描", "行走冥想", "林安")));
        // The same track's English title must not be listed, so only the Chinese tracks appear.
        assertFalse(shown.contains("Breathing Awareness"));
        // product_bug_txt holds the buy/unlock label, and it is GONE for a free course.
        assertEquals(View.GONE, detail.findViewById(R.id.product_bug_txt).getVisibility());
        // Tab index 2 is the comments tab, where the comment bar appears.
        selectTab(detail, 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_bottom_lly).getVisibility());
    }

    /** A track plays in the background with its controls, sleep timer, notification, headset, mini player and play logs. */
    @Test
    public void playsATrackInTheBackground() {
        ProductDetailActivity detail = openCourse(launchToMain(), "正念入门");
        PlayAudioActivity player = playTrack(detail, "觉察呼吸");
        PlayerController pc = PlayerController.getInstance();
        assertEquals("正念入门", text(player, R.id.play_audio_course_txt));
        assertEquals("第1节 觉察呼吸", text(player, R.id.play_audio_track_txt));
        // Playback starts asynchronously after the player opens.
        waitUntil(pc::isPlaying);

        // The play button toggles, so the first click pauses the running track.
        click(player, R.id.play_audio_play_img);
        assertFalse(pc.isPlaying());
        long before = pc.getPosition();
        // Skipping forward also resumes playback and adds 15000 ms; the 1000 ms tolerance allows
        // for ticks between the reads. For example, a before value of 4000 expects a position
        // between 18000 and 20000.
        click(player, R.id.play_audio_forward_img);
        assertTrue(pc.isPlaying());
        assertEquals(before + 15000, pc.getPosition(), 1000);
        // Skipping back subtracts the same 15 s, which brings the position back to about before.
        click(player, R.id.play_audio_backward_img);
        assertEquals(before, pc.getPosition(), 1000);

        // Three clicks cycle the play mode through 1 and 2 and back to 0. The toast left by the
        // last click is the play-once message.
        for (int mode : new int[]{1, 2, 0}) {
            click(player, R.id.play_audio_mode_img);
            assertEquals(mode, pc.getPlayMode());
        }
        assertEquals(app.getString(R.string.string_play_once), ShadowToast.getTextOfLatestToast());

        // the notification shows the track; its play button and the headset's button both toggle
        View notification = notification();
        assertEquals("觉察呼吸", text(notification, R.id.notification_track_name));
        assertEquals("正念入门", text(notification, R.id.notification_track_cat));
        // PLAY_PAUSE pauses, and HEADSETHOOK then resumes, so both keys toggle the same state.
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(pc.isPlaying());
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(pc.isPlaying());

        // the sleep timer of 15 minutes pauses playback when it runs out, unless it is turned off
        TestScheduler clock = new TestScheduler();
        // Rx computation work now runs on the TestScheduler, so the sleep timer's countdown moves
        // only when the test triggers or advances it. The finally block resets the plugins so
        // later tests get real schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            click(player, R.id.play_audio_time_img);
            tapText(root(follow(player, TimerActivity.class)), "15分钟");
            // triggerActions runs due tasks without moving the clock. The test repeats it until
            // the label shows the full 15:00.
            waitUntil(() -> {
                clock.triggerActions();
                return "15:00".equals(text(player, R.id.play_audio_time_txt));
            });
            click(player, R.id.play_audio_time_img);
            // Choosing the off option cancels the timer, so advancing 900 s (15 × 60) afterwards
            // leaves playback running.
            tapText(root(follow(player, TimerActivity.class)), "不开启");
            clock.advanceTimeBy(900, TimeUnit.SECONDS);
            idle();
            assertTrue(pc.isPlaying());
            click(player, R.id.play_audio_time_img);
            TimerActivity timer = follow(player, TimerActivity.class);
            tapText(root(timer), "15分钟");
            // Picking an option closes the timer screen straight away.
            assertTrue(timer.isFinishing());
            waitUntil(() -> {
                clock.triggerActions();
                return "15:00".equals(text(player, R.id.play_audio_time_txt));
            });
            // 900 s is exactly the 15 minutes set, so the timer runs out and playback pauses.
            clock.advanceTimeBy(900, TimeUnit.SECONDS);
            waitUntil(() -> !pc.isPlaying());
            assertEquals(View.VISIBLE, player.findViewById(R.id.play_audio_time_img).getVisibility());
        } finally {
            RxJavaPlugins.reset();
        }

        // the language switch plays the English track, after the Chinese one was heard
        click(player, R.id.play_audio_play_img);
        // The test waits for some listening time so that the Chinese track has something to report
        // before the switch.
        waitUntil(() -> pc.listenedSeconds > 0);
        click(player, R.id.track_switch_language_img);
        // The language switch makes 1014 the current track, while the label keeps the lesson
        // number.
        assertEquals(1014, pc.getCurrentTrackId());
        assertEquals("第1节 Breathing Awareness", text(player, R.id.play_audio_track_txt));
        // Once the new track's report has arrived, the earlier one for 1011 is also there. That
        // earlier report carries the type, the course id 101 and vip_status "0".
        waitUntil(() -> played(1014) != null);
        JsonObject first = played(1011);
        assertEquals("course", first.get("type").getAsString());
        assertEquals("101", first.get("course_id").getAsString());
        assertEquals("0", first.get("vip_status").getAsString());

        // back on the course page the mini player shows the track, pauses it and opens the player
        click(player, R.id.play_audio_pull_img);
        assertTrue(player.isFinishing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.float_player_lly).getVisibility());
        assertEquals("正念入门", text(detail, R.id.float_play_titleTv));
        assertEquals("Breathing Awareness", text(detail, R.id.float_play_descriptionTv));
        // The mini player's button pauses the track, and tapping the mini player's layout reopens
        // the full player.
        click(detail, R.id.float_play_play_pauseTv);
        assertFalse(pc.isPlaying());
        click(detail, R.id.floatLayout);
        follow(detail, PlayAudioActivity.class);

        // the notification's stop lets go of the player service, so the service can end
        mediaButton(KeyEvent.KEYCODE_MEDIA_STOP);
        assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    /** An unpaid course offers unlocking, hides commenting, refuses its paid track, and stops the player when it moves on to it. */
    @Test
    public void unpaidCourseAndTrackAreRefused() {
        ProductDetailActivity detail = openCourse(launchToMain(), "减压七日");
        waitUntil(() -> shownTexts(root(detail)).contains("三分钟呼吸空间"));
        // An unpaid course shows the unlock label in the same view that is GONE for a free course.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_bug_txt).getVisibility());
        assertEquals(app.getString(R.string.string_unlock_courses), text(detail, R.id.product_bug_txt));
        selectTab(detail, 2);
        assertEquals(View.GONE, detail.findViewById(R.id.comment_bottom_lly).getVisibility());
        // The test goes back to tab 1, the track list, so tapText can find the tracks.
        selectTab(detail, 1);

        // Tapping the locked track while logged out loads nothing into the player and shows the
        // login prompt.
        tapText(root(detail), "三分钟呼吸空间");
        assertNull(PlayerController.getInstance().getCurrentTrack());
        assertEquals("请先登录", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The prompt is dismissed so that getLatestDialog later returns the dialog raised by the
        // locked track.
        ShadowDialog.getLatestDialog().dismiss();

        PlayAudioActivity player = playTrack(detail, "认识压力");
        PlayerController pc = PlayerController.getInstance();
        // Two clicks move the play mode on twice (0 to 1 to 2 in the cycle above). In that mode,
        // when this track ends, the player moves on to the next one.
        click(player, R.id.play_audio_mode_img);
        click(player, R.id.play_audio_mode_img);
        waitUntil(pc::isPlaying);
        // Running the main looper three minutes ahead is enough, in this setup, for the free track
        // to reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // The player moves on to 1032, the locked track, but does not start it, and the position
        // stays at 0.
        waitUntil(() -> pc.getCurrentTrackId() == 1032 && !pc.isPlaying());
        assertEquals(0, pc.getPosition());
        // the track that ended is reported, not the locked one that never played
        NowLogDao logs = PlayLogManager.getInstance().getLogDao();
        // Unuploaded play logs are kept per username. The finished track 1031 is among them, and
        // the locked 1032 never is.
        waitUntil(() -> logs.queryUnuploadedSectionIds(UserManager.getInstance().getUsername()).contains(1031));
        assertFalse(logs.queryUnuploadedSectionIds(UserManager.getInstance().getUsername()).contains(1032));
        // The dialog raised when the player reached the locked track shows the course title.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("减压七日", text(pay.getWindow().getDecorView(), R.id.course_title_txt));
    }

    /** A track's video plays full screen after the audio pauses, with the course's comments, and turns to landscape. */
    @Test
    public void watchesATracksVideo() {
        MainActivity main = launchToMain();
        // The main screen switches to the meditation tab, and idle lets the fragment attach.
        main.selectTab(MainActivity.TAB_MEDITATION);
        idle();
        View med = fragmentView(main, MeditationFragment.class);
        // The course is found by its lesson-count label, which is "2课时·", then digits, then
        // "人已参加". The first matching text is tapped.
        waitUntil(() -> shownTexts(med).stream().anyMatch(t -> t.matches("2课时·\\d+人已参加")));
        tapText(med, shownTexts(med).stream().filter(t -> t.matches("2课时·\\d+人已参加")).findFirst().get());
        ProductDetailActivity detail = follow(main, ProductDetailActivity.class);
        PlayAudioActivity player = playTrack(detail, "第一课 情绪从哪里来");
        // Opening the video pauses the audio player before the video screen starts.
        click(player, R.id.activity_audio_video_img);
        assertFalse(PlayerController.getInstance().isPlaying());
        PlayVideoActivity video = follow(player, PlayVideoActivity.class);
        assertEquals("第一课 情绪从哪里来", text(video, R.id.title_txt));
        // For the video, the play report for section 2011 carries the type "Jp" and course 201.
        waitUntil(() -> played(2011) != null && "Jp".equals(played(2011).get("type").getAsString()));
        assertEquals("201", played(2011).get("course_id").getAsString());
        // The comment list has loaded once it shows either its empty text or at least one item.
        waitUntil(() -> video.findViewById(R.id.comment_empty_txt).getVisibility() == View.VISIBLE
                || ((RecyclerView) video.findViewById(R.id.comment_recycler)).getAdapter().getItemCount() > 0);
        // a comment written here is in the list the next time the video opens
        logIn(newPhone());
        click(video, R.id.send_comment_lly);
        send(video, follow(video, SendCommentActivity.class), "看完了");
        // The video is reopened from the player, and its new comment list is read after loading.
        click(player, R.id.activity_audio_video_img);
        View again = follow(player, PlayVideoActivity.class).findViewById(R.id.comment_recycler);
        waitUntil(() -> shownTexts(again).contains("看完了"));
        // The exo_ration button asks for landscape orientation.
        click(video, R.id.exo_ration);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
    }

    /** A finished track opens the completion card; sharing it leads to the feeling, which is reported and posted with a note. */
    @Test
    public void finishesAPracticeAndShareTheFeeling() {
        MainActivity main = launchToMain();
        String phone = newPhone();
        logIn(phone);
        ProductDetailActivity detail = openCourse(main, "正念入门");
        PlayAudioActivity player = playTrack(detail, "行走冥想");
        waitUntil(PlayerController.getInstance()::isPlaying);
        // Running the looper three minutes ahead lets the track finish, which opens the completion
        // card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        PlayCompleteActivity complete = follow(player, PlayCompleteActivity.class);
        assertEquals("【行走冥想】", text(complete, R.id.complete_course_txt));
        assertEquals("此刻即是全部", text(complete, R.id.slog_txt));
        assertEquals("101", last("lecturer/logs").get("course_id").getAsString());
        // The "record" preference ends up holding the finished section ids, here only 1013.
        waitUntil(() -> "[1013]".equals(SpUtil.getInstance().getString("record", "")));

        // Sharing to WeChat posts a share_course record tagged shareCompleteTag for section 1013,
        // then opens the feeling screen.
        click(complete, R.id.share_wechat);
        PlayFeelingActivity feeling = follow(complete, PlayFeelingActivity.class);
        JsonObject shared = last("upload/share_course");
        assertEquals(ApiConstants.shareCompleteTag, shared.get("type").getAsString());
        assertEquals("1013", shared.get("section_id").getAsString());

        // The good-feeling choice shows its tag and reports feel "3" under the logged-in phone.
        click(feeling, R.id.feel_good_txt);
        assertEquals("非常棒", text(feeling, R.id.feel_tag_txt));
        waitUntil(() -> !server().records("upload/pratic_feel").isEmpty() && phone.equals(last("upload/pratic_feel").get("user").getAsString()));
        assertEquals("3", last("upload/pratic_feel").get("feel").getAsString());
        ((EditText) feeling.findViewById(R.id.activity_feeling_content_edt)).setText("走得很慢");
        ((CheckBox) feeling.findViewById(R.id.activity_feeling_cbox)).setChecked(true);
        click(feeling, R.id.activity_feeling_confirm_tv);
        waitUntil(feeling::isFinishing);
        assertEquals(app.getString(R.string.string_commit_successed), ShadowToast.getTextOfLatestToast());

        // On the reopened course's comments tab, the note appears as the track name between
        // hashes, a newline, then the text entered.
        ProductDetailActivity again = openCourse(main, "正念入门");
        selectTab(again, 2);
        waitUntil(() -> shownTexts(root(again)).contains("#行走冥想#\n走得很慢"));
    }

    /** A streamed track is kept for offline use, listed by course and track, played from there and deleted with its file. */
    @Test
    public void managesTheOfflineDownloads() {
        MainActivity main = launchToMain();
        ProductDetailActivity detail = openCourse(main, "正念入门");
        PlayAudioActivity player = playTrack(detail, "觉察呼吸");
        // This is the stream address of track 1011 on the test server, and the key the cache is
        // checked against.
        String url = server().baseUrl() + "media/track-1011.mp3";
        waitUntil(() -> CacheManager.getInstance().isCached(url));
        // Playback is paused before the player is closed, so nothing keeps playing while the lists
        // are checked.
        click(player, R.id.play_audio_play_img);
        click(player, R.id.play_audio_pull_img);
        shownTexts(root(detail)); // back on the course page, its list shows the cached track again
        // The cached track is recorded as a finished download under the key "1011".
        assertEquals(HttpHandler.State.SUCCESS.value(), DownLoadManager.getInstance().getDownLoadInfo("1011").getState());

        tapMine(main, R.id.user_settings_rrl);
        SettingsActivity settings = follow(main, SettingsActivity.class);
        click(settings, R.id.user_download_layout);
        DownloadProductActivity courses = follow(settings, DownloadProductActivity.class);
        waitUntil(() -> shownTexts(root(courses)).contains("正念入门"));
        tapText(root(courses), "正念入门");
        DownloadTrackActivity tracks = follow(courses, DownloadTrackActivity.class);
        // The list must be exactly the course header and its single track; any other entry fails
        // the equality check.
        waitUntil(() -> shownTexts(root(tracks)).equals(List.of("正念入门", "觉察呼吸")));

        // The play button on the row starts track 1011 from the offline list.
        row(root(tracks), "觉察呼吸").findViewById(R.id.download_play).performClick();
        idle();
        assertTrue(PlayerController.getInstance().isCurrentTrackPlaying(1011));
        row(root(tracks), "觉察呼吸").findViewById(R.id.download_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !shownTexts(root(tracks)).contains("觉察呼吸"));
        assertEquals(app.getString(R.string.string_txt_track_delete_success), ShadowToast.getTextOfLatestToast());
        // Deleting the row also removes the cached file for the stream address.
        assertFalse(CacheManager.getInstance().isCached(url));
    }

    // ---- helpers ----

    private void selectTab(ProductDetailActivity detail, int index) {
        ((TabLayout) detail.findViewById(R.id.course_tab)).getTabAt(index).select();
        // idle lets the tab's selection listeners run before the test reads the views.
        idle();
    }

    /** The play notification as the status bar shows it. */
    private View notification() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The play notification is looked up under id 1001. Its RemoteViews are applied into a
        // FrameLayout so that the test can find child views by id.
        return shadowOf(nm).getNotification(1001).contentView.apply(app, new FrameLayout(app));
    }

    /** A media button press, as the notification's button or the headset sends it. */
    private void mediaButton(int key) {
        // The explicit component sends the broadcast straight to MediaButtonCenter, and only an
        // ACTION_DOWN key event is included.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, MediaButtonCenter.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        idle();
    }

    /** The last play record the server got for this section. */
    private JsonObject played(int section) {
        // All records are scanned in order and the last match is kept, so the latest report wins.
        // If the section has no report, the result is null. Section ids are compared as strings.
        JsonObject found = null;
        for (JsonObject r : server().records("user/playup")) {
            if (String.valueOf(section).equals(r.get("section_id").getAsString())) {
                found = r;
            }
        }
        return found;
    }

    /** The row of the list under root that shows this text. */
    private static View row(View root, String text) {
        // Only the children currently laid out are checked, so a row scrolled out of view is not
        // found, and the lookup fails with an AssertionError.
        RecyclerView list = root.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
