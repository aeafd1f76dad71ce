/*
 * Requests one page of found courses for a category and shows the list on the view, bound to the
 * view lifecycle.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.FoundCourse;
import com.lanbetra.now.mvp_contract.CollegeContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

/**
 * 大学列表
 */
public class CollegePresenter extends MvpBasePresenter<CollegeContract.collegeView>
        implements CollegeContract.collegePresenter{
    @Override
    public void loadCollege(int category,int pageIndex, int pageSize) {
        // getView() is dereferenced while the chain is built, to bind it to the lifecycle, so call
        // this only while a view is attached.
        RetrofitClient.getInstance()
                .create(ApiService.class).getFoundCourses(category,pageIndex, pageSize )
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<FoundCourse>>>() {

                    // Prints the error, then hands it to BaseObserver's own error handling.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<FoundCourse>> listBaseResult) {
                        // The result list goes to the view unchanged, with no null or empty check.
                        getView().showColleges(listBaseResult.getResult());
                    }

                });
    }

}
