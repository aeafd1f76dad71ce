/*
 * Loads the recommended discover data through a cache step, and loads the banners for a label.
 * loadFoundRecommend turns a network error into an empty stream and writes each network result to
 * the cache under "getFoundRecommendData". CacheFirstTransformers then combines that stream with a
 * cache read under the same key. loadRecommend delegates to BannerRepository and passes its
 * callback result to the view.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.FoundDataBean;
import com.lanbetra.now.manager.BannerRepository;
import com.lanbetra.now.mvp_contract.FoundRecomContract;
import com.lanbetra.now.net.ApiCallback2;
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

/**
 * 推荐
 */
public class FoundRecomPresenter extends MvpBasePresenter<FoundRecomContract.IFoundRecomView> implements FoundRecomContract.IFoundRecomPresenter {

    @Override
    public void loadFoundRecommend() {
        // Errors become an empty stream before the cache write, so a failed request writes nothing
        // to the cache and its error never reaches the observer.
        RetrofitClient.getInstance()
                .create(ApiService.class).getFoundData()
                    .onErrorResumeNext(FoundRecomPresenter::emptyOnError)
                    .map(CacheWriter.saveToCache("getFoundRecommendData"))
                    .publish(CacheFirstTransformers.cacheFirst(CacheHelper.readCache("getFoundRecommendData",true)))
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<List<FoundDataBean>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<FoundDataBean>> listBaseResult) {
                        getView().showFoundData(listBaseResult.getResult());
                    }
                });
    }
    /**
     * Ignores the throwable and returns Observable.empty() in its place.
     */
    private static ObservableSource emptyOnError(Throwable e) throws Exception{
        return Observable.empty();
    }

    @Override
    public void loadRecommend(boolean cache, String lableId) {
        // cache and lableId are passed through unchanged.
        BannerRepository.getInstance().loadBanners(cache, lableId, new ApiCallback2() {
            @Override
            public void onSuccess(Object o) {
                // The callback object is cast to a raw List without a check. Any other type throws
                // ClassCastException. The page may be gone by then: this load is not bound to it.
                if (getView() != null)
                    getView().showFoundBanners((List) o);
            }

            @Override
            public void onError(String error) {
                // On error the view is given null in place of a banner list.
                if (getView() != null)
                    getView().showFoundBanners(null);
            }
        });
    }

}
