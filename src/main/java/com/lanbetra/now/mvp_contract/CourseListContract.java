/*
 * Pairs three course-list loads, one by sectionId and two with no arguments, with a single view
 * callback that receives a Course list.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.Course;

import java.util.List;

public interface CourseListContract {
    interface ICourseListPresenter {
        void loadCourses(int sectionId);
        void loadAllCourses();
        void loadFirstCourses();
    }

    interface ICourseListView extends BaseMvpView {
        void showCourseList(List<Course> courses);
    }
}
