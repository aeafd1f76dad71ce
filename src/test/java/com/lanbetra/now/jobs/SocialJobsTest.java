/*
 * Robolectric tests for what a logged-in user does around a course: favouriting courses and
 * tracks, browsing favourites, commenting with replies, likes and deletes, rebuilding the course
 * page, the comment bar's rules and sharing. The @Before method grants storage and sets Wi-Fi as
 * the active network before each test. Tests log in with fresh numbers from newPhone, open courses
 * from the practice tab's recommended list through openCourse, and check toasts, the
 * CourseRepository store, server() records and results fetched straight from ApiService. The
 * helpers row, menu and commentBar lay out a list row, run a toolbar action and open the comment
 * screen.
 */
package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CollectActivity;
import com.lanbetra.now.activity.CollectTrackActivity;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.comment.CommentDetailActivity;
import com.lanbetra.now.activity.comment.SendCommentActivity;
import com.lanbetra.now.activity.play.PlayAudioActivity;
import com.lanbetra.now.bean.CollectTrackBean;
import com.lanbetra.now.fragment.CourseCommentFragment;
import com.lanbetra.now.fragment.CourseDetailFragment;
import com.lanbetra.now.fragment.CourseTrackFragment;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


public class SocialJobsTest extends AppTestCase {
    @Before
    public void asOnADevice() throws Exception {
        // Storage is granted first; the network set next is connected, of type Wi-Fi with subtype
        // 0, and marked available.
        allowStorage();
        // and is on Wi-Fi
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void favouritesAndUnfavouritesACourse() {
        MainActivity main = launchToMain();
        logIn(newPhone());
        ProductDetailActivity detail = openCourse(main, 0);
        // The same toolbar action toggles the favourite: the first run sets is_collect on course
        // 101 in the local store, the second clears it.
        menu(detail, R.id.action_collect);
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CourseRepository.getInstance().getCourseStore().queryById(101).isIs_collect());
        menu(detail, R.id.action_collect);
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CourseRepository.getInstance().getCourseStore().queryById(101).isIs_collect());
    }

    @Test
    public void browsesFavouriteCoursesAndTracks() throws Exception {
        MainActivity main = launchToMain();
        logIn(newPhone());
        // Favourites are made directly through the API so the screen opens with data: course 101
        // and two sections of course 102; blockingFirst waits for each response.
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        api.collectCourse(101).execute();
        api.getCollectTrack(102, 1021).blockingFirst();
        api.getCollectTrack(102, 1022).blockingFirst();
        click(main, R.id.practice_like_rrl);
        CollectActivity collect = follow(main, CollectActivity.class);
        RecyclerView courses = collect.findViewById(R.id.all_collect_recycler_view);
        // Two favourite courses are listed; row 0 is the one with two favourite tracks, and row 1
        // carries the title checked next.
        waitUntil(() -> courses.getAdapter().getItemCount() == 2);
        assertEquals("共2课时", text(row(courses, 0), R.id.course_play_count));
        assertEquals("正念入门", text(row(courses, 1), R.id.course_name_txt));
        row(courses, 0).findViewById(R.id.course_rrl).performClick();
        CollectTrackActivity tracks = follow(collect, CollectTrackActivity.class);
        RecyclerView list = tracks.findViewById(R.id.all_collect_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("放松身体", text(row(list, 0), R.id.track_name_txt));
        assertEquals("深度睡眠", text(row(list, 0), R.id.course_name_txt));
        // a locked track of a members' course offers the purchase to a non-member
        row(list, 1).findViewById(R.id.course_rrl).performClick();
        waitUntil(() -> shownPayDialog() != null);
        assertEquals("深度睡眠", text(shownPayDialog().getWindow().getDecorView(), R.id.course_title_txt));
        // its free track plays
        row(list, 0).findViewById(R.id.course_rrl).performClick();
        follow(tracks, PlayAudioActivity.class);
    }

    @Test
    public void j19FavouriteAndUnfavouriteATrack() {
        MainActivity main = launchToMain();
        logIn(newPhone());
        ProductDetailActivity detail = openCourse(main, 0);
        // The track list lives in CourseTrackFragment's view and fills after the course loads.
        RecyclerView tracks = fragmentView(detail, CourseTrackFragment.class).findViewById(R.id.course_list);
        waitUntil(() -> tracks.getAdapter().getItemCount() > 0);
        row(tracks, 0).findViewById(R.id.track_item_rly).performClick();
        // The controller is kept so this first player can be paused, stopped and destroyed before
        // the track is opened again, and the second player then shows the saved favourite.
        ActivityController<PlayAudioActivity> first = followController(detail, PlayAudioActivity.class);
        click(first.get(), R.id.icon_track_fav_img);
        waitUntil(() -> detail.getString(R.string.string_has_add_favorite).equals(ShadowToast.getTextOfLatestToast()));
        // The favourites list is read from the API, where the first entry has to be section 1011.
        assertEquals(1011, collectedTracks().get(0).getSection_id());
        // the track opened again shows its filled heart
        first.pause().stop().destroy();
        row(tracks, 0).findViewById(R.id.track_item_rly).performClick();
        PlayAudioActivity player = follow(detail, PlayAudioActivity.class);
        ImageView heart = player.findViewById(R.id.icon_track_fav_img);
        // A filled heart means the ImageView's drawable was made from the selected mipmap.
        assertEquals(R.mipmap.icon_track_fav_selected, shadowOf(heart.getDrawable()).getCreatedFromResId());
        click(player, R.id.icon_track_fav_img);
        waitUntil(() -> player.getString(R.string.string_has_cancel_favorite).equals(ShadowToast.getTextOfLatestToast()));
        // The second tap removes the favourite, so the API list comes back empty.
        assertTrue(collectedTracks().isEmpty());
    }

    @Test
    public void j41CommentReplyLikeAndDelete() {
        MainActivity main = launchToMain();
        logIn(newPhone());
        ProductDetailActivity detail = openCourse(main, 0);
        send(detail, commentBar(detail), "每天都在练习");
        RecyclerView comments = fragmentView(detail, CourseCommentFragment.class).findViewById(R.id.course_list);
        assertEquals("每天都在练习", text(row(comments, 0), R.id.expandable_txt));
        // another user replies to it, likes the reply and deletes it
        logIn(newPhone());
        ProductDetailActivity other = openCourse(main, 0);
        RecyclerView list = fragmentView(other, CourseCommentFragment.class).findViewById(R.id.course_list);
        // its own comment, the newest, on top of what other tests wrote on the course
        waitUntil(() -> list.getAdapter().getItemCount() > 1 && "每天都在练习".equals(text(row(list, 0), R.id.expandable_txt)));
        row(list, 0).findViewById(R.id.comment_lly).performClick();
        send(other, follow(other, SendCommentActivity.class), "我也是");
        // Sending the reply updates the parent row's reply count.
        assertEquals("共1条回复>", text(row(list, 0), R.id.comment_reply_count_txt));
        row(list, 0).findViewById(R.id.comment_reply_lly).performClick();
        CommentDetailActivity<?> thread = follow(other, CommentDetailActivity.class);
        RecyclerView replies = thread.findViewById(R.id.recycler_view);
        // The thread shows the parent in row 0 and the reply in row 1.
        waitUntil(() -> replies.getAdapter().getItemCount() == 2);
        row(replies, 1).findViewById(R.id.zan_count_img).performClick();
        waitUntil(() -> "1".equals(text(row(replies, 1), R.id.zan_count_txt)));
        // Tapping the reply opens the option dialog; deleting it leaves only the parent, one row.
        row(replies, 1).findViewById(R.id.comment_content_rrl).performClick();
        idle();
        tapText(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), thread.getString(R.string.delete_txt));
        waitUntil(() -> replies.getAdapter().getItemCount() == 1);
    }

    /** Rebuilt by the system, as on a rotation, the course page keeps its intro and comments and closes a delete sheet left open; a delete answered after the page has gone is still told. */
    @Test
    public void coursePageRebuiltAndLeftWhileDeleting() {
        MainActivity main = launchToMain();
        logIn(newPhone());
        ProductDetailActivity detail = openCourse(main, 0);
        send(detail, commentBar(detail), "转过来还在");
        RecyclerView comments = fragmentView(detail, CourseCommentFragment.class).findViewById(R.id.course_list);
        // The delete sheet is opened before the rebuild so the test can see it is gone afterwards.
        row(comments, 0).findViewById(R.id.comment_lly).performClick();
        idle();
        // on the tracks page all three pages are alive, so all three are rebuilt
        ((ViewPager) detail.findViewById(R.id.course_viewpager)).setCurrentItem(1);
        idle();
        // The intro text is kept to be found again on the rebuilt page.
        String intro = text(fragmentView(detail, CourseDetailFragment.class), R.id.course_introduce_txt);
        assertFalse(intro.isEmpty());
        ActivityController<ProductDetailActivity> screen = controllerOf(detail);
        // recreate destroys the activity and builds a new one, as a configuration change does.
        ProductDetailActivity rebuilt = screen.recreate().get();
        idle();
        waitUntil(() -> shownTexts(fragmentView(rebuilt, CourseDetailFragment.class)).contains(intro));
        Fragment page = fragment(rebuilt, CourseCommentFragment.class);
        // An empty child fragment list shows the delete sheet did not return with the rebuilt
        // comment page.
        assertTrue(page.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView again = page.getView().findViewById(R.id.course_list);
        waitUntil(() -> again.getAdapter().getItemCount() > 0 && "转过来还在".equals(text(row(again, 0), R.id.expandable_txt)));

        row(again, 0).findViewById(R.id.comment_lly).performClick();
        idle();
        // The delete entry is taken as the first child of the dialog content's first child; the
        // text check that follows confirms it is the delete entry.
        View delete = ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(rebuilt.getString(R.string.delete_txt), ((TextView) delete).getText().toString());
        delete.performClick();
        // The page is destroyed right after delete is tapped, before the reply arrives; the
        // success toast has to appear anyway.
        screen.pause().stop().destroy();
        waitUntil(() -> rebuilt.getString(R.string.delete_comment_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentBarOnlyForCoursesTheUserMayUseAndEmptyCommentRefused() {
        MainActivity main = launchToMain();
        logIn(newPhone());
        // Course row 1 is one the user may not use, so its comment tab hides the comment bar.
        ProductDetailActivity locked = openCourse(main, 1);
        ((ViewPager) locked.findViewById(R.id.course_viewpager)).setCurrentItem(2);
        idle();
        assertEquals(View.GONE, locked.findViewById(R.id.comment_bottom_lly).getVisibility());
        SendCommentActivity send = commentBar(openCourse(main, 0));
        // Sending with nothing typed shows the too-short toast and leaves the screen open.
        click(send, R.id.send_comment_txt);
        assertEquals(send.getString(R.string.comment_short_txt), ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }

    @Test
    public void j40ShareACourse() {
        // Other tests also record shares, so the count taken first marks the index where this
        // test's record will land.
        int before = server().records("upload/share_course").size();
        ProductDetailActivity detail = openCourse(launchToMain(), 0);
        menu(detail, R.id.action_share);
        ShareActivity share = follow(detail, ShareActivity.class);
        assertTrue(share.getIntent().getStringExtra("url").endsWith("shareweb=1"));
        // Window focus is delivered by hand; the popup read next is the one shown once focus
        // arrives.
        share.onWindowFocusChanged(true);
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_wechat).performClick();
        waitUntil(() -> server().records("upload/share_course").size() > before);
        JsonObject record = server().records("upload/share_course").get(before);
        assertEquals("101", record.get("course_id").getAsString());
        assertEquals("share_course_detail", record.get("type").getAsString());
        // Choosing a share target finishes the share screen.
        assertTrue(share.isFinishing());
    }

    /**
     * Fetches the user's favourite sections straight from the API, blocking until the first result
     * arrives.
     */
    private static List<CollectTrackBean> collectedTracks() {
        return RetrofitClient.getInstance().create(ApiService.class).getCollectedSections().blockingFirst().getResult();
    }

    /** Opens the course in the given row of the practice tab's recommendations. */
    private ProductDetailActivity openCourse(MainActivity main, int position) {
        // Waits until the recommended list has an adapter with a row at position, then after
        // opening waits until the course and its title have loaded.
        RecyclerView list = main.findViewById(R.id.recycler_recommended);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        row(list, position).findViewById(R.id.course_rrl).performClick();
        ProductDetailActivity detail = follow(main, ProductDetailActivity.class);
        waitUntil(() -> detail.course != null && detail.course.getTitle() != null);
        return detail;
    }

    /** Goes to the comment tab and taps the comment bar. */
    private SendCommentActivity commentBar(ProductDetailActivity detail) {
        ((ViewPager) detail.findViewById(R.id.course_viewpager)).setCurrentItem(2);
        idle();
        // Asserting the bar is visible first makes a course without it fail here rather than on
        // the tap.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_bottom_lly).getVisibility());
        click(detail, R.id.comment_bottom_lly);
        return follow(detail, SendCommentActivity.class);
    }

    private void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private View row(RecyclerView list, int position) {
        // A measure with zero specs and a layout into 1080 by 10000 pixels bind enough rows for
        // findViewHolderForAdapterPosition; a position that still has no holder fails the
        // assertion.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }
}
