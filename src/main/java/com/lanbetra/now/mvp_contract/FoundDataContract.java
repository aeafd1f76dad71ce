/*
 * Groups four presenter loads with four view callbacks for lists of FoundCourse, Course and
 * NowArticle. Three of the loads are paged by pageIndex and pageSize, and each adds its own
 * filter; loadFoundFeatured takes no arguments.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.FoundCourse;
import com.lanbetra.now.bean.NowArticle;

import java.util.List;

public interface FoundDataContract {
    interface IFoundDataPresenter {
        void loadFoundCourses(int pageIndex, int pageSize, int type);
        /**
         * The filter comes first here but last in loadFoundCourses, so check argument positions
         * when switching between the two.
         */
        void loadFoundCourseList(int parent_id, int pageIndex, int pageSize);
        void loadFoundFeatured();
        void loadFoundArticles(int pageIndex, int pageSize, int channel_id);
    }

    interface IFoundDataView extends BaseMvpView {
        void showFoundCourses(List<FoundCourse> courseList);
        void showFoundRecommendCourses(List<FoundCourse> recommendCourses);
        void showFoundCourseList(List<Course> courseList);
        void showFoundArticles(List<NowArticle> articleList);
    }
}
