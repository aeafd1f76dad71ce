/*
 * Declares an empty presenter and a view that receives a list of PlanCertificate objects.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.PlanCertificate;

import java.util.List;

public interface PlanCertContract {
    interface IPlanCertPresenter {

    }

    interface IPlanCertView extends BaseMvpView {
        void showPlanCertificates(List<PlanCertificate> certificates);
    }
}
