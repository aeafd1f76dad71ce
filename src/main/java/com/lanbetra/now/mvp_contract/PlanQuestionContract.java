/*
 * Declares an empty presenter and a view that receives a single PlanQuestion object.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.PlanQuestion;

public interface PlanQuestionContract {
    interface IPlanQuestionPresenter {

    }

    interface IPlanQuestionView extends BaseMvpView {
        void showPlanQuestion(PlanQuestion planQuestion);
    }
}
