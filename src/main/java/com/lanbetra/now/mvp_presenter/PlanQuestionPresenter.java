/*
 * Loads the plan questionnaire and passes the result to the view.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.PlanQuestion;
import com.lanbetra.now.mvp_contract.PlanQuestionContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

public class PlanQuestionPresenter extends MvpBasePresenter<PlanQuestionContract.IPlanQuestionView> implements PlanQuestionContract.IPlanQuestionPresenter {

    public void loadPlanQuestions() {
        // Only onSuccess is overridden, so failures go to BaseObserver's defaults and the view is
        // not told. getView() must be non-null when the chain is built.
        RetrofitClient.getInstance().create(ApiService.class).getPlanQuestions()
                .compose(IoMainTransformers.ioToMain()).compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<PlanQuestion>>() {
                    @Override
                    public void onSuccess(BaseResult<PlanQuestion> baseResult) {
                        getView().showPlanQuestion(baseResult.getResult());
                    }
                });
    }
}
