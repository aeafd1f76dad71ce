/*
 * Pairs two presenter requests with view callbacks: a load of CollectTrackBean items, and a lookup
 * keyed by a course id and a section id.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.CollectTrackBean;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;

import java.util.List;

public interface CollectTrackContract {
    interface ICollectTrackPresenter {
        void loadCollectTracks();
        void loadTrackAndCourse(int courseId, int sectionId);
    }

    interface ICollectTrackView extends BaseMvpView {
        void showCollectTracks(List<CollectTrackBean> tracks);
        /**
         * The Course and Track arrive together in one call, in that order, so the view gets both
         * at once.
         */
        void showCourseTrack(Course course, Track track);
    }
}
