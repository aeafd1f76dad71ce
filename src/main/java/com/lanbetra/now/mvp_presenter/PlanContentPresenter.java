/*
 * Adds a plan for productId through addUserPlan and shows the returned plan content, or null.
 * After each successful response it resyncs coins through CoinRepository.syncCoins(true, null).
 * Failures reported through showToast keep the base toast and then show null.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.PlanContent;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.mvp_contract.PlanContentContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

public class PlanContentPresenter extends MvpBasePresenter<PlanContentContract.IPlanContentView> implements PlanContentContract.IPlanContentPresenter {
    public void loadPlanContent(int productId) {
        RetrofitClient.getInstance().create(ApiService.class).addUserPlan(productId)
                .compose(IoMainTransformers.ioToMain()).compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<PlanContent>>() {
                    @Override
                    public void onSuccess(BaseResult<PlanContent> planContentBaseResult) {
                        PlanContent planContent = planContentBaseResult.getResult();
                        // Both branches pass the same value, so the view receives null whenever
                        // the result is missing.
                        if (planContent != null) {
                            getView().showPlanContent(planContent);
                        } else {
                            getView().showPlanContent(null);
                        }

                        // The coin resync runs after every successful response, even when the plan
                        // content is null.
                        CoinRepository.getInstance().syncCoins(true, null);
                    }

                    @Override
                    public void showToast(String errorMsg) {
                        // Calling super first keeps BaseObserver's toast behaviour before the view
                        // is cleared with null.
                        super.showToast(errorMsg);
                        getView().showPlanContent(null);
                    }

                });
    }
}
