/*
 * Feeds the meditation recommendation screen through three independent loads. Per-type meditation
 * details use the same cache-first Rx chain as the category list. Banner recommendations come from
 * BannerRepository, and the daily mindfulness item from MindfulnessRepository. Each result goes to
 * its own show method on the view. The detail and daily loads skip delivery when no view is
 * attached and drop errors, while banner errors are passed to showError.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.DayMindfulness;
import com.lanbetra.now.bean.MedTypeData;
import com.lanbetra.now.manager.BannerRepository;
import com.lanbetra.now.manager.MindfulnessRepository;
import com.lanbetra.now.mvp_contract.MedRecommendContract;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.CacheFirstTransformers;
import com.lanbetra.now.net.CacheHelper;
import com.lanbetra.now.net.CacheWriter;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class MedRecommendPresenter extends MvpBasePresenter<MedRecommendContract.IMedRecomView> {

    /**
     * 加载冥想数据
     */
    public void loadMeditationData(final int typeId, boolean isRefresh) {
        // The cache key is built per type, e.g. typeId 3 gives "MeditationData3", so each category
        // keeps its own cached entry. isRefresh is handed to readCache unchanged, and network
        // errors become an empty stream before anything is cached.
        RetrofitClient.getInstance().create(ApiService.class)
                .getMedTypeDetails(typeId, DeviceUtils.getDeviceId())
                .onErrorResumeNext(MedRecommendPresenter::emptyOnError)
                .map(CacheWriter.saveToCache("MeditationData" + typeId))
                .publish(CacheFirstTransformers.cacheFirst(
                        CacheHelper.readCache("MeditationData" + typeId, isRefresh)
                ))
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new BaseObserver<BaseResult<MedTypeData>>() {
                    @Override
                    public void onSuccess(BaseResult<MedTypeData> baseResult) {
                        // getView() can return null here, so the result is only delivered when a
                        // view is attached.
                        if (getView() != null) {
                            getView().showMedTypeData(baseResult.getResult());
                        }
                    }

                    // Overriding onError with an empty body means errors reaching this observer
                    // give the user no feedback and bypass BaseObserver's own onError.
                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    // 统一的错误处理：返回空结果
    private static ObservableSource emptyOnError(Throwable throwable) throws Exception {
        // Turns any request error into a stream that just completes, so no error reaches the cache
        // writer or the observer.
        return Observable.empty();
    }

    /**
     * 加载冥想推荐位列表
     */
    public void loadMedRecommendations(boolean force) {
        // The callback is a raw ApiCallback2, so the result arrives as Object and is cast to a raw
        // List for the view. force and the null second argument go to loadBanners as given.
        BannerRepository.getInstance().loadBanners(force, null, new ApiCallback2() {

            @Override
            public void onSuccess(Object result) {
                getView().showMedBanners((List) result);
            }

            @Override
            public void onError(String message) {
                getView().showError(message);
            }
        });
    }

    /**
     * 加载Day Mindfulness数据
     */
    public void loadDayMindfulness() {
        // The typed callback delivers a DayMindfulness directly. Errors are ignored, and success
        // is shown only while a view is attached.
        MindfulnessRepository.getInstance().fetchDayMindfulness(new ApiCallback2<DayMindfulness>() {

            @Override
            public void onSuccess(final DayMindfulness data) {
                if (getView() != null) {
                    getView().showDayMindfulness(data);
                }
            }

            @Override
            public void onError(String msg) {

            }

        });
    }

}
