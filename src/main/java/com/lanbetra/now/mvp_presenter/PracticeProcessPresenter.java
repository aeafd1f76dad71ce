/*
 * Loads two sets of practice data for a week, each with its own request bound to the view's
 * lifecycle: the weekly practice records and the user's daily experience entries. Each result list
 * goes to its own show method. Both requests override onError to only print the stack trace.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.CurrWeekRecordEntity;
import com.lanbetra.now.bean.UserExperience;
import com.lanbetra.now.mvp_contract.PracticeProcessContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

public class PracticeProcessPresenter extends MvpBasePresenter<PracticeProcessContract.IPracProcView> implements PracticeProcessContract.IPracProcPresenter {
    /**
     * weekDays and weekOffset go straight to getWeekRecords. getView() must be non-null when the
     * chain is built.
     */
    public void loadWeekRecords(String weekDays, int weekOffset) {
        RetrofitClient.getInstance().create(ApiService.class).getWeekRecords(weekDays, weekOffset)
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<CurrWeekRecordEntity>>>() {
                    // onError is overridden without calling super, so BaseObserver's own error
                    // handling is skipped and the view gets no callback on failure.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResult<List<CurrWeekRecordEntity>> currWeekRecordEntityBaseResult) {
                        getView().showWeekRecords(currWeekRecordEntityBaseResult.getResult());
                    }
                });
    }

    /**
     * Takes only the weekDays string; there is no week offset here. Errors are printed the same
     * way and are not shown to the user.
     */
    public void loadExperience(String weekDays) {
        RetrofitClient.getInstance().create(ApiService.class).getUserDaily(weekDays)
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<UserExperience>>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResult<List<UserExperience>> listBaseResult) {
                        getView().showUserExperiences(listBaseResult.getResult());
                    }
                });
    }
}
