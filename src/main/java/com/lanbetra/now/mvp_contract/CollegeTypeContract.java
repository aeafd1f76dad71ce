/*
 * Pairs a load of CollegeType entries, chosen by an int type code, with a view callback that
 * receives the resulting list.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.CollegeType;

import java.util.List;

public interface CollegeTypeContract {
    interface IFoundPresenter {
        void loadCollegeTypes(int type);
    }

    interface IFoundTypeView extends BaseMvpView {
        void showCollegeTypes(List<CollegeType> collegeTypes);
    }
}
