package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.FoundCourse;

import java.util.List;

public interface CollegeContract {
    interface collegePresenter {

    }

    /**
     * Extends BaseMvpView, so implementers must also provide every method BaseMvpView declares.
     */
    interface collegeView extends BaseMvpView {
        void showColleges(List<FoundCourse> collegeList);
    }
}
