/*
 * Fetches the user's plan certificates and shows the list. Failures reported through
 * BaseObserver's showToast hook show null instead.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.PlanCertificate;
import com.lanbetra.now.mvp_contract.PlanCertContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

public class PlanCertPresenter extends MvpBasePresenter<PlanCertContract.IPlanCertView> implements PlanCertContract.IPlanCertPresenter {
    public void loadPlanCerts() {
        // The lifecycle binding comes from the inherited view field when the chain is built, so a
        // view must be attached at call time.
        RetrofitClient.getInstance().create(ApiService.class).getUserCertificates()
                .compose(IoMainTransformers.ioToMain()).compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<PlanCertificate>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<PlanCertificate>> planCertificateBaseResult) {
                        List<PlanCertificate> certificates = planCertificateBaseResult.getResult();
                        getView().showPlanCertificates(certificates);
                    }

                    // super.showToast is not called here, so failures replace the base toast
                    // behaviour with a null list. The view must treat null as "no certificates".
                    @Override
                    public void showToast(String errorMsg) {
                        getView().showPlanCertificates(null);
                    }

                });
    }
}
