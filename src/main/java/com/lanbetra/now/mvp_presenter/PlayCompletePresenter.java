/*
 * Reports a finished practice session to the server through uploadPracticeFeel and ignores the
 * response.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.mvp_contract.PlayCompleteContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

public class PlayCompletePresenter extends MvpBasePresenter<PlayCompleteContract.IPlayCompleteView> implements PlayCompleteContract.IPlayCompletePresenter {

    public void reportPlayComplete(int planId, int cusType, int courseId) {
        // Here the lifecycle binding is composed before ioToMain, and it uses the inherited view
        // field at call time.
        RetrofitClient.getInstance().create(ApiService.class).uploadPracticeFeel(planId, cusType, courseId)
                .compose(view.bindToLifecycle()).compose(IoMainTransformers.ioToMain()).subscribe(new BaseObserver<BaseResult<Object>>() {
            // An empty onSuccess makes this a fire-and-forget report. Failures go to
            // BaseObserver's defaults.
            @Override
            public void onSuccess(BaseResult<Object> objectBaseResult) {

            }
        });
    }
}
