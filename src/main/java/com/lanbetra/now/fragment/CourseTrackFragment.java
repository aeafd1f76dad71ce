/*
 * Lists the tracks of one course and turns a tap on a track into playback, a download-condition
 * check, or a purchase or login prompt. The track list and the set of completed track ids load off
 * the main thread through one BackgroundTask keyed by request code, and onPostExecute hands each
 * result to the adapter. The course comes from setCourse or, when that is null, is fetched by
 * courseId first; a tap made before the course is known is replayed once that fetch succeeds. Bus
 * events trigger single-row refreshes, full redraws, full reloads or a reload of completed
 * records.
 */
package com.lanbetra.now.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.activity.play.PlayAudioActivity;
import com.lanbetra.now.adapter.TrackAdapter;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.CourseDetail;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.pay.DialogHelper;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CacheDirUtils;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.DialogUtils;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.dialog.LoginDialog;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CourseTrackFragment extends MvpBaseFragment {
    @BindView(R.id.course_list)
    RecyclerView courseList;

    TrackAdapter adapter;
    private Course course;
    /**
     * Used to fetch tracks and course detail; only the one-argument constructor sets it, so it
     * stays 0 on an instance made with the no-argument one.
     */
    private int courseId;
    private Track selectedTrack; //目前选中的音轨
    private List<Track> tracks;
    /**
     * Request code for the track-list load; 1004 is the code for the completed-record load, and
     * each code picks its own branch in both execute and onPostExecute.
     */
    private final int loadRequestCode = 1002;

    /**
     * Public switch that gates only the single-row refresh in onEventMainThread; every other event
     * type still acts when it is false.
     */
    public boolean updateEnabled = true;
    ProductDetailActivity productActivity;
    /**
     * Set on the first tap and never cleared; it makes loadCourseDetail replay the tap on
     * selectedTrack once the course detail arrives.
     */
    boolean trackSelected = false;
    /**
     * doInBackground hands its arguments to execute, which returns a ReturnValue for each request
     * code; an unknown code yields an empty ReturnValue.
     */
    BackgroundTask backgroundTask = new BackgroundTask() {

        @Override
        public Object doInBackground(int requestCode, Object[] args) {
            return execute(requestCode, args);
        }

        public ReturnValue execute(int requestCode, Object... args) {
            ReturnValue ret = new ReturnValue();
            switch (requestCode) {
                case loadRequestCode:
                    ret = TrackManager.getInstance().loadTracks(courseId);
                    break;
                case 1004:
                    ret.setResult(CourseRepository.getInstance().loadRecords());
                    break;
                default:
                    break;
            }
            return ret;
        }

        @Override
        public void onPostExecute(int taskId, Object retVal) {
            // The list exists only after initView; a page that the system re-created is another
            // instance, and this one is never shown.
            if (adapter == null) {
                return;
            }
            ReturnValue ret = (ReturnValue) retVal;
            switch (taskId) {
                case loadRequestCode:
                    if (ret.isSuccess()) {
                        // The result list is sorted in place, so Track's natural order decides the
                        // row order before the adapter receives it.
                        tracks = (List<Track>) ret.getResult();
                        Collections.sort(tracks);
                        adapter.setTracks(tracks, course);
                    } else {
                        ToastUtil.showLongToast(ret.getErrorMsg());
                    }

                    break;
                case 1004:
                    // A failed or null record result is ignored, leaving the current completion
                    // marks as they were.
                    if (ret.isSuccess() && (ret.getResult() != null)) {
                        Set<Integer> completedTrackIds = (Set<Integer>) ret.getResult();
                        adapter.setCompletedIds(completedTrackIds);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CourseTrackFragment() {
        super();
    }

    /**
     * Needed to pass courseId; an instance built through the no-argument constructor keeps
     * courseId at 0.
     */
    @SuppressLint("ValidFragment")
    public CourseTrackFragment(int courseId) {
        super();
        this.courseId = courseId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be a ProductDetailActivity, and onListTouch depends on its
        // gestureDetector.
        productActivity = (ProductDetailActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void initView() {
        adapter = new TrackAdapter(getActivity());
        courseList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        courseList.setAdapter(adapter);
        courseList.setNestedScrollingEnabled(true);
        // The tapped track is stored before it is handled, so a tap that fails for lack of a
        // course can be replayed after loadCourseDetail succeeds.
        adapter.setOnItemClickListener((position, item) -> {
            trackSelected = true;
            selectedTrack = (Track) item;
            handleTrackClick(selectedTrack);
        });
        setupTouchListener();
    }

    /**
     * The course is stored before loading: a non-null course starts both loads at once, while null
     * triggers a detail fetch by courseId first.
     */
    public void setCourse(Course course) {
        this.course = course;
        loadCourseData(course);
    }

    private boolean onListTouch(View v, MotionEvent event) {
        // Touches on the list go to the activity's gesture detector; when it returns true the
        // event counts as consumed and the list's own handling does not run.
        return productActivity.gestureDetector.onTouchEvent(event);
    }

    private void setupTouchListener() {
        courseList.setOnTouchListener(this::onListTouch);
    }


    /**
     * load course data
     *
     * @param course
     */
    private void loadCourseData(Course course) {
        if (course == null) {
            loadCourseDetail(courseId);
        } else {
            // Two separate runners start here and nothing orders them, so the track list and the
            // completed-id set each update the adapter whenever they finish.
            new BackgroundRunner(backgroundTask, loadRequestCode);
            new BackgroundRunner(backgroundTask, 1004);
        }
    }

    /**
     * load detail information if course is empty
     *
     * @param courseId
     */
    private void loadCourseDetail(int courseId) {
        CourseRepository.getInstance().fetchCourseDetail(courseId, new ApiCallback2<CourseDetail>() {
            @Override
            public void onSuccess(CourseDetail courseDetail) {
                if (courseDetail != null) {
                    course = courseDetail.getCourse();
                    if (trackSelected) {
                        handleTrackClick(selectedTrack);
                    }
                }
                // Both loads start even when courseDetail is null, in which case course keeps its
                // previous value.
                new BackgroundRunner(backgroundTask, loadRequestCode);
                new BackgroundRunner(backgroundTask, 1004);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Events can arrive before initView has built the adapter, hence the null checks; only the
        // row for the track id in the event is redrawn.
        if (event.getType() == 1048580
                && adapter != null && courseList != null && event.getData() != null
                && updateEnabled) {
            // just update current playing item
            int index = adapter.getTrackIndex((String) event.getData());
            adapter.notifyItemChanged(index);
        } else if (event.getType() == 1048584
                || event.getType() == 1048582
                || event.getType() == 1048613
                || event.getType() == 1048615
        ) {
            // These event types reload everything through loadCourseData, which fetches the course
            // detail first if course is still null.
            loadCourseData(course);
        } else if (event.getType() == 1048609) {
            // Only the set of completed track ids is reloaded; the track list stays.
            new BackgroundRunner(backgroundTask, 1004);
        } else if (event.getType() == 1048581) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (event.getType() == 1048640) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 如果音轨可播放，播放当前点击的track
     */
    private void handleTrackClick(Track selectedTrack) {
        if (selectedTrack == null) {
            return;
        }
        // 播放当前音轨
        if (PlayerController.getInstance().isCurrentTrackPlaying(selectedTrack.getId())) {
            PlayAudioActivity.start(getActivity());
        } else if (TrackManager.getInstance().canPlayTrack(course, selectedTrack)) {
            // 如果音轨已经被下过，直接播放此音轨
            if (selectedTrack.isCached()) {
                startPlayback(selectedTrack);
            } else {
                // An uncached track needs at least 100 MB of usable space and a network
                // connection; if either check fails, a message is shown and nothing plays.
                if (CacheDirUtils.getUsableSpaceMb() < 100) {
                    ToastUtil.showToast(getString(R.string.string_disk_insufficient));
                    return;
                } else if (!CourseRouter.isNetworkConnected(App.getAppContext())) {
                    ToastUtil.showLongToast(getResources().getString(R.string.network_connection_error));
                    return;
                } else if (!CourseRouter.isWifiConnected(App.getAppContext()) && SpUtil.getInstance().getBoolean("download_only_wifi", true)) {
                    DialogUtils.showWifiDataDialog(getActivity(), (DialogInterface dialog, int which) -> onCellularCancel(selectedTrack, dialog, which),
                            (DialogInterface dialog, int which) -> onCellularAllow(selectedTrack, dialog, which));
                } else {
                    //start play  task
                    startPlayback(selectedTrack);
                }
            }

        } else {
            // The track is not playable here: for a paid course a logged-in user gets the purchase
            // dialog and others get the login dialog; otherwise the detail is fetched again, which
            // replays this tap because trackSelected is set.
            if (course != null && course.getPrice() * 100 > 0) {
                if (UserManager.getInstance().isLoggedIn()) {
                    DialogHelper.showPurchaseDialog((AppCompatActivity) getActivity(), course, selectedTrack);
                } else {
                    LoginDialog.show(getActivity());
                }
            } else {
                loadCourseDetail(courseId);
            }
        }
    }

    private void onCellularCancel(Track selectedTrack, DialogInterface dialog, int which) {
        // Plays the track while leaving the wifi-only setting unchanged.
        startPlayback(selectedTrack);
    }

    private void onCellularAllow(Track selectedTrack, DialogInterface dialog, int which) {
        // Turns the wifi-only setting off for later downloads, then plays the track.
        SpUtil.getInstance().saveBoolean("download_only_wifi", false);
        startPlayback(selectedTrack);
    }

    /**
     * Play  the selected track
     *
     * @param selectedTrack
     */
    private void startPlayback(Track selectedTrack) {
        // A paused current track resumes where it stopped; any other track starts fresh through
        // startTrack, and the player screen opens either way.
        if (PlayerController.getInstance().isCurrentTrackPaused(selectedTrack.getId())) {
            PlayerController.getInstance().resumePlayback();
        } else {
            PlayerController.getInstance().startTrack(selectedTrack, true);
        }
        PlayAudioActivity.start(getActivity());
    }
}
