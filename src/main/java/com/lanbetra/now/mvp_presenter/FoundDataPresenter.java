/*
 * Loads four kinds of discover content, each into its own view method: courses by type, found
 * courses by parent id, active courses, and articles by channel. Every request is built the same
 * way: the ApiService call, the shared IO/main transformer, then binding to the view lifecycle.
 * The first three print errors before passing them to BaseObserver; loadFoundArticles relies on
 * BaseObserver alone.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.FoundCourse;
import com.lanbetra.now.bean.NowArticle;
import com.lanbetra.now.mvp_contract.FoundDataContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

public class FoundDataPresenter extends MvpBasePresenter<FoundDataContract.IFoundDataView>
        implements FoundDataContract.IFoundDataPresenter{
    @Override
    public void loadFoundCourses(int pageIndex, int pageSize,int type ) {
        // Mind the argument order: this service call takes page index and size before type, while
        // getFoundCourses below takes the parent id first.
        RetrofitClient.getInstance().create(ApiService.class).getDiscoverCourses( pageIndex, pageSize, type)
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<Course>>>() {
                    // Prints the error, then hands it to BaseObserver's own error handling. The
                    // next two loaders behave the same way.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }
                    @Override
                    public void onSuccess(BaseResult<List<Course>> listBaseResult) {
                        // The result list is passed to the view unchanged, with no null check.
                        getView().showFoundCourseList(listBaseResult.getResult());
                    }

                });
    }
    @Override
    public void loadFoundCourseList(int parent_id, int pageIndex, int pageSize) {
        // getView() is called while the chain is built, so a view must be attached when any loader
        // here starts.
        RetrofitClient.getInstance()
                .create(ApiService.class).getFoundCourses( parent_id, pageIndex, pageSize )
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<FoundCourse>>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }
                    @Override
                    public void onSuccess(BaseResult<List<FoundCourse>> listBaseResult) {
                        getView().showFoundRecommendCourses(listBaseResult.getResult());
                    }

                });
    }

    @Override
    public void loadFoundFeatured() {
        // This service call takes no paging arguments.
        RetrofitClient.getInstance()
                .create(ApiService.class).getActiveCourses()
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<FoundCourse>>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<FoundCourse>> listBaseResult) {
                        getView().showFoundCourses(listBaseResult.getResult());
                    }

                });
    }

    @Override
    public void loadFoundArticles(int pageIndex, int pageSize,int channel_id) {
        RetrofitClient.getInstance()
                .create(ApiService.class).getNowArticles( pageIndex, pageSize, channel_id)
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<NowArticle>>>() {

                    @Override
                    public void onSuccess(BaseResult<List<NowArticle>> listBaseResult) {
                        // As with the other loaders, the list goes to the view as returned.
                        getView().showFoundArticles(listBaseResult.getResult());
                    }

                });
    }
}
