/*
 * Lists courses that have finished downloads and lets the user delete all downloads of a course.
 * One BackgroundTask handles two task ids. loadTaskId reads the succeeded download records and
 * turns them into courses, and deleteTaskId deletes the downloads of the course held in
 * selectedItem. onCreate starts the first load. onPostExecute fills the adapter, or after a
 * successful delete starts another load. Tapping a course opens DownloadTrackActivity with the
 * Course as the "course" extra, and the row's child click asks for confirmation before any delete
 * runs.
 */
package com.lanbetra.now.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.DownloadAdapter;
import com.lanbetra.now.adapter.OnItemChildClickListener;
import com.lanbetra.now.adapter.OnItemClickListener;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DownLoadInfo;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.DownloadRepository;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class DownloadProductActivity extends MvpBaseActivity {

    private RecyclerView recyclerView;
    private DownloadAdapter adapter;
    /**
     * Set in onCreate; confirmDelete passes its referent to the dialog helper, so it must exist
     * before any row can be clicked.
     */
    WeakReference<DownloadProductActivity> weakActivity;
    /**
     * Item picked for deletion; written on the UI thread by confirmDelete and read by the delete
     * task off the UI thread, so a newer confirmation replaces the one still waiting.
     */
    private Object selectedItem;
    /**
     * doTask and onPostExecute both switch on these constants, so the two ids must stay distinct.
     */
    private final int loadTaskId = 0;
    private final int deleteTaskId = 1;
    private TextView dataNullHint;
    /**
     * Succeeded download records from the latest load, written by the background branch of doTask.
     */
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
        ((TextView) findView(R.id.title_content_text)).setText(getString(R.string.string_course_cache_text));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataNullHint = findViewById(R.id.data_null_hint);
        adapter = new DownloadAdapter(this);
        recyclerView.setAdapter(adapter);
        // Only Course items navigate and other item types are ignored; DownloadTrackActivity reads
        // the extra back with getSerializableExtra.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, Object data) {
                try {
                    if (data instanceof Course) {
                        Course course = (Course) data;
                        Intent intent = new Intent(DownloadProductActivity.this, DownloadTrackActivity.class);
                        intent.putExtra("course", course);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A child click never deletes directly; it always goes through the confirmation dialog
        // first.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onClick(int position, Object data) {
                confirmDelete(data);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weakActivity = new WeakReference<>(this);
        loadData();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackClick(v);
        }
    };

    /**
     * Stores the item so the background delete can read it, then builds the message from
     * is_del_txt and the course title; for a non-Course item the name is null, which String.format
     * renders as "null". Confirming shows loading, starts the delete task and dismisses the
     * dialog.
     */
    private void confirmDelete(Object data) {
        selectedItem = data;
        String dataName = null;
        if (data instanceof Course) {
            Course course = (Course) data;
            dataName = course.getTitle();
        }
        DialogUtils.showConfirmDialog(weakActivity.get(), String.format(getString(R.string.is_del_txt), dataName), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                new BackgroundRunner<>(backgroundTask, deleteTaskId);
                dialog.dismiss();
            }
        });
    }

    /**
     * Only the back image id is handled; a click on any other view does nothing.
     */
    private void onBackClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    private void loadData() {
        new BackgroundRunner<>(backgroundTask, loadTaskId);
    }

    BackgroundTask backgroundTask = new BackgroundTask() {

        @Override
        public Object doInBackground(int taskId, Object[] params) {
            return doTask(taskId, params);
        }

        // Runs off the UI thread and always returns a non-null ReturnValue; in the delete branch,
        // a selection that is not a Course leaves the result unset.
        public ReturnValue doTask(int taskId, Object... params) {
            ReturnValue returnValue = new ReturnValue();
            switch (taskId) {
                case loadTaskId:
                    // The course list is built only from succeeded downloads, so downloads still
                    // in progress do not appear here.
                    downloadInfos = DownloadRepository.getInstance().getDownloadStore().querySucceeded();
                    returnValue.setResult(CourseRepository.getInstance().loadCoursesForDownloads(downloadInfos));
                    break;
                case deleteTaskId:
                    if (selectedItem instanceof Course) {
                        Course course = (Course) selectedItem;
                        returnValue.setResult(DownloadRepository.getInstance().deleteCourseDownloads(course.getId()));
                    }
                    break;
            }
            return returnValue;
        }

        @Override
        public void onPostExecute(int taskId, Object obj) {
            ReturnValue returnValue = (ReturnValue) obj;
            if (returnValue == null || isFinishing()) {
                return;
            }
            runDelayed();
            switch (taskId) {
                case loadTaskId:
                    if (returnValue != null) {
                        List courses = (List) returnValue.getResult();
                        // The empty hint shows only for a null result; an empty but non-null list
                        // hides the hint and leaves the list blank.
                        if (returnValue.getResult() == null) {
                            dataNullHint.setVisibility(View.VISIBLE);
                        } else {
                            dataNullHint.setVisibility(View.GONE);
                        }
                        adapter.setData(courses);
                    }
                    break;
                case deleteTaskId:
                    if (returnValue != null) {
                        if (returnValue.isSuccess()) {
                            // A successful delete reloads the list from the store so the rows
                            // match it; a failed delete changes nothing on screen.
                            loadData();
                            ToastUtil.showToast(getString(R.string.string_txt_track_delete_success));
                        }
                    }
                    break;
            }
        }
    };

}
