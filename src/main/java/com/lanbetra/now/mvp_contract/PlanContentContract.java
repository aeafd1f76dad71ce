/*
 * Declares an empty presenter and a view that receives a single PlanContent object.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.PlanContent;

public interface PlanContentContract {
    interface IPlanContentPresenter {

    }

    interface IPlanContentView extends BaseMvpView {
        void showPlanContent(PlanContent planContent);
    }
}
