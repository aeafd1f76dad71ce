/*
 * Declares an empty presenter and a view with two list callbacks, one for UserExperience entries
 * and one for CurrWeekRecordEntity records.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.CurrWeekRecordEntity;
import com.lanbetra.now.bean.UserExperience;

import java.util.List;

public interface PracticeProcessContract {
    interface IPracProcPresenter {

    }

    interface IPracProcView extends BaseMvpView {
        void showUserExperiences(List<UserExperience> userExperiences);
        void showWeekRecords(List<CurrWeekRecordEntity> recordEntityList);
    }
}
