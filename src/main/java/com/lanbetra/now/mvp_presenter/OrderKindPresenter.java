/*
 * Loads the course list for one order kind through getNewProductLogs(type) and hands the result
 * list to the view.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.mvp_contract.OrderKindContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

public class OrderKindPresenter extends MvpBasePresenter<OrderKindContract.IOrderView> implements OrderKindContract.IOrderPresenter {
    public void loadCourses(String type) {
        // getView() is called while the chain is built, so a view must already be attached when
        // loadCourses runs. bindToLifecycle ties the subscription to that view. Failures fall to
        // BaseObserver's default handling.
        RetrofitClient.getInstance().create(ApiService.class).getNewProductLogs(type)
                .compose(IoMainTransformers.ioToMain()).compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<Course>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<Course>> baseResult) {
                        getView().showOrderCourses(baseResult.getResult());
                    }
                });

    }
}
