/*
 * Drives the main navigation screen. It loads the tab menu, loads the read points for several
 * pages, and forwards the chosen tab index to ApiRequests. Both loaders are bound to the view
 * lifecycle.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.ReadPoint;
import com.lanbetra.now.bean.TabHostBean;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.mvp_contract.MainContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DeviceUtils;

import java.util.List;

/**
 * 导航
 */
public class MainPresenter extends MvpBasePresenter<MainContract.IMainView>
    implements MainContract.IMainPresenter{

    @Override
    public void loadTabs() {
        RetrofitClient.getInstance().create(ApiService.class).getMainMenu()
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<TabHostBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Only prints the trace. super.onError is not called, so BaseObserver's
                        // error handling is skipped for this request.
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResult<List<TabHostBean>> listBaseResult) {
                        getView().showTabs(listBaseResult.getResult());
                    }

                });
    }

    @Override
    public void loadReadPoints(String mainPage,String subPage,String meditatePage) {
        // Sends fixed pipe-separated page lists plus the Android id; the view receives whatever
        // read points the server returns for them.
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .getNewReminds( "practice|talk_about|user_center|meditation|explore",
                        "courses|talk_about|teacher_courses|active",
                        DeviceUtils.getAndroidId() )
                .compose(IoMainTransformers.ioToMain())
                .compose(((MainContract.IMainView) mView).bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<ReadPoint>>>() {

                    @Override
                    public void onSuccess(BaseResult<List<ReadPoint>> listBaseResult) {
                        ((MainContract.IMainView) MainPresenter.this.mView).showReadPoints(listBaseResult.getResult());
                    }
                });
    }

    @Override
    public void saveTabIndex(int showTabIndex) {
        // Nothing is stored here; the index goes straight to ApiRequests.cancelFavorite.
        ApiRequests.getInstance().cancelFavorite(showTabIndex);
    }
}
