/*
 * Loads course lists three ways and shows each through the same view method: by section with the
 * device id, all micro courses, and listening courses with 1. The first two set the IO and
 * main-thread schedulers directly and are not bound to the view lifecycle. loadFirstCourses uses
 * the shared transformer and lifecycle binding. All three send null to showCourseList when
 * BaseObserver calls showToast.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.mvp_contract.CourseListContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DeviceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CourseListPresenter extends MvpBasePresenter<CourseListContract.ICourseListView>
        implements CourseListContract.ICourseListPresenter {

    @Override
    public void loadCourses(int sectionId) {
        RetrofitClient.getInstance()
                .create(ApiService.class).getProjectList(sectionId,DeviceUtils.getDeviceId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<List<Course>>>() {

                    @Override
                    public void onSuccess(BaseResult<List<Course>> listBaseResult) {
                        if(listBaseResult != null)
                            getView().showCourseList(listBaseResult.getResult());
                    }

                    @Override
                    public void showToast(String t) {
                        // Overrides showToast without calling super, so no message is shown; the
                        // view gets a null list instead.
                        getView().showCourseList(null);
                    }
                });
    }

    @Override
    public void loadAllCourses() {
        RetrofitClient.getInstance()
                .create(ApiService.class).getMicroCourses()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<List<Course>>>() {

                    @Override
                    public void onSuccess(BaseResult<List<Course>> listBaseResult) {
                        if(listBaseResult != null)
                            getView().showCourseList(listBaseResult.getResult());
                    }

                    @Override
                    public void showToast(String t) {
                        // As in loadCourses, the message is replaced by a null list.
                        getView().showCourseList(null);
                    }
                });
    }

    @Override
    public void loadFirstCourses() {
        // getView() is dereferenced here for lifecycle binding, so a view must be attached at call
        // time.
        RetrofitClient.getInstance()
                .create(ApiService.class).getListeningCourses(1)
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<Course>>>() {

                    @Override
                    public void onSuccess(BaseResult<List<Course>> listBaseResult) {
                        // Unlike the other two loaders, this one does not null-check the wrapper
                        // before reading its result.
                        getView().showCourseList(listBaseResult.getResult());
                    }

                    @Override
                    public void showToast(String t) {
                        getView().showCourseList(null);
                    }
                });
    }
}
