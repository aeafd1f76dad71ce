/*
 * Loads the top category types for the discover screen. It uses the same error-to-empty,
 * cache-write and cache-first chain as FoundRecomPresenter, under the key "getFoundTopType". On
 * success the view gets the list. When BaseObserver calls showToast, the message is shown and the
 * view gets null.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.FoundTopTypeBean;
import com.lanbetra.now.mvp_contract.FoundNewContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.CacheFirstTransformers;
import com.lanbetra.now.net.CacheHelper;
import com.lanbetra.now.net.CacheWriter;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class FoundTopPresenter extends MvpBasePresenter<FoundNewContract.IFoundNewView>
        implements FoundNewContract.IFoundNewPresenter{

    @Override
    public void loadFoundTopTypes() {
        // The key string appears twice, and both must match so the cache read finds what the write
        // stored.
        RetrofitClient.getInstance().create(ApiService.class).getFoundTopTypes()
                        .onErrorResumeNext(FoundTopPresenter::emptyOnError)
                        .map(CacheWriter.saveToCache("getFoundTopType"))
                        .publish(CacheFirstTransformers.cacheFirst(CacheHelper.readCache("getFoundTopType",true)))
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<FoundTopTypeBean>>>() {

                    @Override
                    public void onSuccess(BaseResult<List<FoundTopTypeBean>> listBaseResult) {
                        getView().showFoundTopTypes(listBaseResult.getResult());
                    }

                    @Override
                    public void showToast(String t) {
                        super.showToast(t);
                        // This runs after the base message, so the view always gets a null list on
                        // this path.
                        getView().showFoundTopTypes(null);
                    }
                });
    }
    /**
     * As in FoundRecomPresenter, this drops the throwable and returns Observable.empty().
     */
    private static ObservableSource emptyOnError(Throwable e) throws Exception{
        return Observable.empty();
    }
}
