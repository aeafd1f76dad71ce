/*
 * Pairs a load of FoundCourse items, filtered by an int category and paged by pageIndex and
 * pageSize, with the view callback that receives that list.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.FoundCourse;

import java.util.List;

public interface CollegeContract {
    interface collegePresenter {
        void loadCollege(int category, int pageIndex, int pageSize);
    }

    interface collegeView extends BaseMvpView {
        void showColleges(List<FoundCourse> collegeList);
    }
}
