/*
 * Loads the user's current plan, optionally for one section, and the plan's certificates.
 * loadCurrentPlan stores the plan's tracks and course through syncPlanData in a map step, before
 * the view sees the result, so TrackManager and CourseRepository are filled first.
 * loadCertificates shows only the first certificate returned.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.PlanCertificate;
import com.lanbetra.now.bean.PlanCurrent;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.mvp_contract.CurrentPlanContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

public class CurrentPlanPresenter extends MvpBasePresenter<CurrentPlanContract.ICurrentPlanView>
        implements CurrentPlanContract.ICurrentPlanPresenter {

    @Override
    public void loadCurrentPlan(final int planId, final int sectionId) {
        // A sectionId of -1 sends no section; any other value is sent as a decimal string, so 12
        // becomes "12". The same -1 check later tells showCurrentPlan whether a section was asked
        // for.
        RetrofitClient.getInstance().create(ApiService.class)
                .getUserPlan(planId,sectionId == -1 ? null:""+sectionId)
                .map(CurrentPlanPresenter::syncPlanData)
                .compose(IoMainTransformers.ioToMain())
                .compose(((CurrentPlanContract.ICurrentPlanView) mView).bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<PlanCurrent>>() {

                    @Override
                    public void onSuccess(BaseResult<PlanCurrent> planCurrentBaseResult) {
                        PlanCurrent planCurrent = planCurrentBaseResult.getResult();
                        // A result with no plan stops here without notifying the view.
                        if(planCurrent == null) return;
                        ((CurrentPlanContract.ICurrentPlanView) CurrentPlanPresenter.this.mView)
                                .showCurrentPlan(sectionId != -1,planCurrent);
                    }
                });
    }
    /**
     * Saves the plan's sections through TrackManager and its course through CourseRepository, then
     * returns the same wrapper unchanged. A null result skips both saves.
     */
    private static BaseResult<PlanCurrent> syncPlanData(BaseResult w) throws Exception {
        if(w.getResult() !=null){
            TrackManager.getInstance().saveTracks(((PlanCurrent)w.getResult()).getSection());
            CourseRepository.getInstance().saveCourse(((PlanCurrent)w.getResult()).getCourse());
        }
        return w;
    }

    @Override
    public void loadCertificates(int planId, int type) {
        RetrofitClient.getInstance().create(ApiService.class).
                addPlanCertificate(planId,type)
                .compose(IoMainTransformers.ioToMain())
                .compose(((CurrentPlanContract.ICurrentPlanView) mView).bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<PlanCertificate>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<PlanCertificate>> listBaseResult) {
                        // A null or empty list shows nothing; otherwise only index 0 reaches the
                        // view.
                        if (listBaseResult.getResult() != null && listBaseResult.getResult().size() > 0){
                            ((CurrentPlanContract.ICurrentPlanView) CurrentPlanPresenter.this.mView)
                                    .showPlanCertificate(listBaseResult.getResult().get(0));
                        }
                    }
                });
    }
}
