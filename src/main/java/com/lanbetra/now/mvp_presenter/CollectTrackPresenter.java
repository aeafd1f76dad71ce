/*
 * Loads the user's collected sections and, separately, the course and track for one section.
 * loadCollectTracks copies the collected section ids into SpUtil under "tack_collect_ids". When
 * BaseObserver calls showToast, it stores an empty list there instead. loadTrackAndCourse runs
 * trackLoader through BackgroundRunner: the background step fills currentCourse and currentTrack,
 * and onPostExecute reads those fields rather than the returned value.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.CollectTrackBean;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.mvp_contract.CollectTrackContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectTrackPresenter extends MvpBasePresenter<CollectTrackContract.ICollectTrackView>
        implements CollectTrackContract.ICollectTrackPresenter {

    @Override
    public void loadCollectTracks() {
        RetrofitClient.getInstance().create(ApiService.class).getCollectedSections()
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new BaseObserver<BaseResult<List<CollectTrackBean>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<CollectTrackBean>> collectTrackBeanBaseResult) {
                        ArrayList collectIds = new ArrayList();
                        List<CollectTrackBean> beans=collectTrackBeanBaseResult.getResult();
                        for (CollectTrackBean bean:beans) {
                            // Ids are stored as strings, so section ids 3 and 7 become ["3","7"].
                            collectIds.add(""+bean.getSection_id());
                        }
                        // The ids are saved before the view check, so the stored list is updated
                        // even when no view is attached.
                        SpUtil.getInstance().saveStringList("tack_collect_ids",collectIds);
                        if(getView() != null)
                        getView().showCollectTracks(beans);
                    }

                    @Override
                    public void showToast(String t) {
                        if(getView() != null)
                        getView().showCollectTracks(null);
                        // The stored list is replaced with an empty one, so after this path no
                        // section counts as collected in SpUtil.
                        ArrayList collectIds = new ArrayList();
                        SpUtil.getInstance().saveStringList("tack_collect_ids",collectIds);
                    }
                });
    }

    @Override
    public void loadTrackAndCourse(int courseId, int sectionId) {
        // The arguments after 100 become the params array. params[0] is the course id and
        // params[1] is the section id, which is read as the track id. Keep this order in step with
        // loadCourseAndTrack.
        new BackgroundRunner<>(trackLoader,100,courseId,sectionId);
    }
    /**
     * Written in the background step and read in onPostExecute. Every load started from this
     * presenter shares both fields, so the view gets whatever values were written last.
     */
    private Course currentCourse;
    private Track currentTrack;
    BackgroundTask trackLoader = new BackgroundTask() {
        @Override
        public Object doInBackground(int id, Object[] params) {
            return loadCourseAndTrack(id, params);
        }

        public ReturnValue loadCourseAndTrack(int id, Object... params) {
            ReturnValue result = new ReturnValue();
            int courseId = (int) params[0];
            int trackId = (int) params[1];
            currentCourse = CourseRepository.getInstance().getOrFetchCourse(courseId);
            currentTrack = TrackManager.getInstance().getTrack(trackId);
            // If the track is not cached, the course's tracks are loaded and the lookup is
            // repeated once. If that load fails, or the id is not among the loaded tracks,
            // currentTrack stays null and the view receives null.
            if (currentTrack == null) {
                ReturnValue returnValue = TrackManager.getInstance().loadTracks(courseId);
                if (returnValue.isSuccess()) {
                    currentTrack =  TrackManager.getInstance().getTrack(trackId);
                }
            }
            // onPostExecute reads the fields, not this returned value.
            return result;
        }

        @Override
        public void onPostExecute(int id, Object result) {
            if(getView() != null)
            getView().showCourseTrack(currentCourse,currentTrack);
        }
    };
}
