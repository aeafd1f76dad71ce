/*
 * Pairs a load of the current plan and a load of plan certificates, both keyed by planId, with one
 * view callback for each.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.PlanCertificate;
import com.lanbetra.now.bean.PlanCurrent;

public interface CurrentPlanContract {
    interface ICurrentPlanPresenter {
        void loadCurrentPlan(int planId, int sectionId);
        void loadCertificates(int planId, int type);
    }

    interface ICurrentPlanView extends BaseMvpView {
        /**
         * The boolean create is passed in the same call as the PlanCurrent, so both arrive
         * together.
         */
        void showCurrentPlan(boolean create, PlanCurrent plan);

        void showPlanCertificate(PlanCertificate certificate);
    }
}
