/*
 * Shows the downloaded tracks of one course and lets the user delete a single track. handleIntent
 * reads the Course from the "course" extra and keeps its id. initView sets the title and, only
 * when a course is set, passes it to the adapter and starts loading. One BackgroundTask serves two
 * ids: loadTracksTaskId builds the track list from succeeded downloads filtered by courseId, and
 * loadTrackTaskId deletes the downloads of selectedItem. Three bus events reload the list, and a
 * fourth only redraws the rows already shown.
 */
package com.lanbetra.now.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.DownloadTrackAdapter;
import com.lanbetra.now.adapter.OnItemChildClickListener;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DownLoadInfo;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.DownloadRepository;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadTrackActivity extends MvpBaseActivity {

    private RecyclerView recyclerView;
    private DownloadTrackAdapter adapter;
    WeakReference<DownloadTrackActivity> weakActivity;
    private Object selectedItem;
    private final int loadTrackTaskId = 1;
    private final int loadTracksTaskId = 2;
    private TextView dataNullHint;
    private Course course;
    /**
     * Stays 0 when no course extra arrives, and the load task then filters by that value.
     */
    private int courseId = 0;
    private List<DownLoadInfo> downloadInfos;

    private ImageView backImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_product;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initView() {
        backImg = (ImageView) findView(R.id.title_back_img);
        backImg.setOnClickListener(backClickListener);
        findView(R.id.title_line).setVisibility(View.VISIBLE);
        if (course != null) {
            ((TextView) findView(R.id.title_content_text)).setText(course.getTitle());
        }

        // Created here rather than in onCreate; confirmDelete relies on it being set before any
        // row click.
        weakActivity = new WeakReference<>(DownloadTrackActivity.this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataNullHint = findViewById(R.id.data_null_hint);
        adapter = new DownloadTrackAdapter(this);
        recyclerView.setAdapter(adapter);
        // Only child clicks are wired, so tapping the row itself does nothing on this screen.
        adapter.setOnItemChildClickListener((OnItemChildClickListener) (position, data) -> onItemClick(position, data));
        if (course != null) {
            adapter.setCourse(course);
            loadData();
        }
    }

    private void onItemClick(int position, Object data) {
        confirmDelete(data);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null && hasExtra("course")) {
            course = (Course) intent.getSerializableExtra("course");
            if (course != null) {
                courseId = course.getId();
            } else {
                finish();
            }
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClick(v);
        }
    };

    /**
     * Saves the item for the background task and asks for confirmation, using the track title, or
     * null for other types. Confirming starts the task with loadTrackTaskId, which is the delete
     * branch in doTask.
     */
    private void confirmDelete(Object data) {
        selectedItem = data;
        String dataName = null;
        if (data instanceof Track) {
            Track track = (Track) data;
            dataName = track.getTitle();
            track.getId();
        }
        DialogUtils.showConfirmDialog(weakActivity.get(), String.format(getString(R.string.is_del_txt), dataName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                new BackgroundRunner<>(backgroundTask, loadTrackTaskId);
                dialog.dismiss();
            }
        });
    }

    private void onBackClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    private void loadData() {
        new BackgroundRunner<>(backgroundTask, loadTracksTaskId);
    }

    BackgroundTask backgroundTask = new BackgroundTask() {

        @Override
        public Object doInBackground(int taskId, Object[] params) {
            return doTask(taskId, params);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(int taskId, Object obj) {
            handleResult(taskId, (ReturnValue) obj);
        }

        @SuppressWarnings("unchecked")
        public ReturnValue doTask(int taskId, Object... params) {
            ReturnValue returnValue = new ReturnValue();
            switch (taskId) {
                // This branch reads selectedItem as a Track and deletes its downloads by id,
                // passed as a one-element list of strings because deleteDownloads takes a list.
                case loadTrackTaskId:
                    Track track = (Track) selectedItem;
                    ArrayList<String> deleteIds = new ArrayList<String>();
                    deleteIds.add(String.valueOf(track.getId()));
                    returnValue.setResult(DownloadRepository.getInstance().deleteDownloads(deleteIds));
                    break;
                case loadTracksTaskId:
                    // Reads succeeded downloads and keeps only the tracks that belong to courseId.
                    downloadInfos = DownloadRepository.getInstance().getDownloadStore().querySucceeded();
                    returnValue.setResult(TrackManager.getInstance().getDownloadedTracks(downloadInfos, courseId));
                    break;
            }
            return returnValue;
        }

        // Returns early on a null result or a finishing activity. After a delete, the list reloads
        // only when the selection was a Track, and the success toast is shown whatever the result
        // holds.
        public void handleResult(int taskId, ReturnValue returnValue) {
            if (returnValue == null || isFinishing()) {
                return;
            }
            runDelayed();
            switch (taskId) {
                case loadTrackTaskId:
                    if (selectedItem instanceof Track) {
                        loadData();
                    }
                    ToastUtil.showToast(getString(R.string.string_txt_track_delete_success));
                    break;
                case loadTracksTaskId:
                    runDelayed();
                    // The result list goes straight to the adapter, null included; unlike the
                    // course screen, this code never toggles the empty hint.
                    List tracks = (List) returnValue.getResult();
                    adapter.setData(tracks);
                    break;
            }
        }
    };

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event.getEventId() == 1048617 ||
                event.getEventId() == 1048615 ||
                event.getEventId() == 1048613) {
            loadData();
        } else if (event.getEventId() == 1048581) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
