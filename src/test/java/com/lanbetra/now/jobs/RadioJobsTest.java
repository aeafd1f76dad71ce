/*
 * Robolectric tests that drive the radio tab from the main screen through playback, the network
 * prompt, player controls, comments, the video view and the paid preview. Each test calls
 * launchToMain and openRadioTab, taps views, then checks the next started activity, toasts,
 * dialogs, the PlayerController singleton and the requests recorded by server(). Results that
 * arrive later are awaited with waitUntil, and idle runs pending main-looper work after a tap. The
 * preview tests move the paused main looper forward with idleFor to play out minutes of audio or
 * video.
 */
package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.comment.SendCommentActivity;
import com.lanbetra.now.activity.radio.RadioPlayAudioActivity;
import com.lanbetra.now.activity.radio.RadioPlayVideoActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.ChatBean;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.paperdb.Paper;

public class RadioJobsTest extends AppTestCase {

    @Test
    public void browseEpisodesAndPlayOne() {
        MainActivity main = launchToMain();
        RecyclerView list = openRadioTab(main);
        assertEquals("第1期 慢下来", text(list.getChildAt(0), R.id.item_chat_name_txt));
        assertEquals("03-01", text(list.getChildAt(0), R.id.item_chat_date_tv));
        // The episode list response is read back from the Paper book under "getChatDetails0", so
        // this checks that all four episodes were stored as well as shown.
        BaseResult<ChatBean> cached = Paper.book().read("getChatDetails0");
        assertEquals(4, cached.getResult().getList().size());
        // the header opens the station's page
        main.findViewById(R.id.chant_header_img).performClick();
        // The expected link is built from the test server's base URL, so the header's page address
        // has to come from that server and not a fixed host.
        assertEquals(server().baseUrl() + "web/station-401", next(main, WebViewActivity.class).getStringExtra("url"));
        RadioPlayAudioActivity player = play(main, list, 0);
        assertEquals("第1期 慢下来", text(player, R.id.title_content_text));
        assertEquals(4011, PlayerController.getInstance().getCurrentTrackId());
        // the media cache keeps the episode, so tapping it again plays without the mobile-data prompt
        waitUntil(() -> PlayerController.getInstance().getCurrentTrack().isCached());
        PlayerController.getInstance().pausePlayback();
        // The latest dialog is kept before the second tap; assertSame below passes only if that
        // tap opened no new alert dialog.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        list.getChildAt(0).findViewById(R.id.chant_item_view).performClick();
        idle();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(PlayerController.getInstance().isPlaying());
    }

    /** An episode that is not cached needs a network; on mobile data "always allow" is remembered. */
    @Test
    public void episodeTapChecksTheNetwork() {
        MainActivity main = launchToMain();
        RecyclerView list = openRadioTab(main);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        // A null active network stands for no connection: the tap has to show the network error
        // toast and load no track, which leaves the current track id at -1.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.getChildAt(0).findViewById(R.id.chant_item_view).performClick();
        idle();
        assertEquals(app.getString(R.string.network_connection_error), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, PlayerController.getInstance().getCurrentTrackId());
        // The network info saved before going offline is put back, so the next tap gets the
        // mobile-data prompt.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        list.getChildAt(0).findViewById(R.id.chant_item_view).performClick();
        idle();
        // Choosing the negative button opens the player and writes false to "download_only_wifi";
        // the read uses true as its default, so false proves the choice was saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        follow(main, RadioPlayAudioActivity.class);
        assertFalse(SpUtil.getInstance().getBoolean("download_only_wifi", true));
        assertEquals(4011, PlayerController.getInstance().getCurrentTrackId());
    }

    @Test
    public void radioPlayerModesNextPreviousPlaylistShareLikeAndComment() {
        MainActivity main = launchToMain();
        RadioPlayAudioActivity player = play(main, openRadioTab(main), 0);

        // One tap on the mode button sets play mode 1 and shows that mode's toast.
        click(player, R.id.play_audio_mode_img);
        assertEquals(1, PlayerController.getInstance().getPlayMode());
        assertEquals(player.getString(R.string.string_once_more), ShadowToast.getTextOfLatestToast());

        // On the first episode, backward only shows a toast; forward and then backward change the
        // title later, so each change is awaited.
        click(player, R.id.play_audio_backward_img);
        assertEquals("当前已是第一期哦", ShadowToast.getTextOfLatestToast());
        click(player, R.id.play_audio_forward_img);
        waitUntil(() -> "第2期 好好吃饭".equals(text(player, R.id.title_content_text)));
        click(player, R.id.play_audio_backward_img);
        waitUntil(() -> "第1期 慢下来".equals(text(player, R.id.title_content_text)));

        click(player, R.id.play_audio_list_img);
        // The playlist dialog holds the same four episodes that were cached for the list.
        RecyclerView playlist = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler);
        assertEquals(4, playlist.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        click(player, R.id.radio_share_bottom);
        assertEquals(ShareActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // The share request is sent in the background, so the test waits for a recorded
        // "upload/share_course" call for section 4011 of type "share_course_detail".
        waitUntil(() -> server().records("upload/share_course").stream().anyMatch(r -> is(r, "section_id", "4011")
                && is(r, "type", "share_course_detail")));

        // liking needs a logged-in user: the player asks to log in first
        TextView like = player.findViewById(R.id.radio_like_bottom);
        // The like count loads after the screen opens; parsing the text while it is still empty
        // would throw NumberFormatException.
        waitUntil(() -> !like.getText().toString().isEmpty());
        int likes = Integer.parseInt(like.getText().toString());
        click(player, R.id.radio_like_bottom);
        // The positive button of the log-in prompt opens LoginActivity; once logged in with a
        // fresh number, the second tap is counted, turning a count of 7 into "8".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        logInWithPhone(follow(player, LoginActivity.class), newPhone());
        click(player, R.id.radio_like_bottom);
        waitUntil(() -> String.valueOf(likes + 1).equals(like.getText().toString()));

        click(player, R.id.radio_comment_txt);
        send(player, follow(player, SendCommentActivity.class), "慢下来真好");
        RecyclerView comments = player.findViewById(R.id.recycler);
        // Scrolling to row 1 and running 100 ms of the looper lets the new comment's row be bound,
        // since shownTexts sees only laid-out rows.
        comments.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shownTexts(comments).contains("慢下来真好"));

        // deleting one's own comment takes that comment away, below the player's header
        int rows = comments.getAdapter().getItemCount();
        // Only the rows now attached are searched; rows with no expandable_txt view fail the null
        // check and are passed over.
        for (int i = 0; i < comments.getChildCount(); i++) {
            TextView body = comments.getChildAt(i).findViewById(R.id.expandable_txt);
            if (body != null && "慢下来真好".equals(body.getText().toString())) {
                comments.getChildAt(i).findViewById(R.id.comment_lly).performClick();
            }
        }
        idle();
        // The delete entry is found by its text inside the dialog's content view.
        tapText(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), player.getString(R.string.delete_txt));
        waitUntil(() -> comments.getAdapter().getItemCount() == rows - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(shownTexts(comments).contains("慢下来真好"));
    }

    @Test
    public void watchAnEpisodeAsVideo() {
        MainActivity main = launchToMain();
        RadioPlayAudioActivity audio = play(main, openRadioTab(main), 0);
        click(audio, R.id.radio_video_img);
        // Switching to video pauses the audio player.
        assertFalse(PlayerController.getInstance().isPlaying());
        RadioPlayVideoActivity video = follow(audio, RadioPlayVideoActivity.class);
        assertEquals("第1期 慢下来", text(video, R.id.chat_title_tv));
        // Opening the video reports a "user/playup" request of type "Jp" for section 4011.
        waitUntil(() -> server().records("user/playup").stream().anyMatch(r -> is(r, "type", "Jp") && is(r, "section_id", "4011")));
        // a free episode plays on past the preview
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of clock take a free episode to position 5000 ms or more while it is still
        // set to play and no pay dialog is open.
        waitUntil(() -> videoPlayer(video).getCurrentPosition() >= 5000);
        assertTrue(videoPlayer(video).getPlayWhenReady());
        assertNull(shownPayDialog());
    }

    /** An unpaid listener hears two minutes of a paid episode, then the player rewinds and offers the station. */
    @Test
    public void stationPreviewStopsAnUnpaidListenerAfterTwoMinutes() {
        MainActivity main = launchToMain();
        play(main, openRadioTab(main), 1);
        // After 100 seconds the paid episode is still playing with no pay dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        waitUntil(() -> PlayerController.getInstance().getPosition() >= 100_000);
        assertTrue(PlayerController.getInstance().isPlaying());
        assertNull(shownPayDialog());
        // 25 more seconds bring the clock to 125 seconds, past the two-minute limit, so playback
        // stops, rewinds to 0 and the station dialog opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        waitUntil(() -> !PlayerController.getInstance().isPlaying());
        assertEquals(0, PlayerController.getInstance().getPosition());
        assertEquals("现在电台", text(shownPayDialog().getWindow().getDecorView(), R.id.course_title_txt));
    }

    /** A paid episode's video stops for an unpaid viewer at once and offers the station. */
    @Test
    public void videoPreviewStopsAnUnpaidViewer() {
        MainActivity main = launchToMain();
        RadioPlayAudioActivity audio = play(main, openRadioTab(main), 1);
        click(audio, R.id.radio_video_img);
        RadioPlayVideoActivity video = follow(audio, RadioPlayVideoActivity.class);
        // Two seconds of clock are enough for the paid video to stop at position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> !videoPlayer(video).getPlayWhenReady());
        assertEquals(0, videoPlayer(video).getCurrentPosition());
        assertEquals("现在电台", text(shownPayDialog().getWindow().getDecorView(), R.id.course_title_txt));
    }

    /**
     * True only when the record has the key and its string value matches; a missing key gives
     * false.
     */
    private static boolean is(JsonObject record, String key, String value) {
        return record.has(key) && value.equals(record.get(key).getAsString());
    }
}
