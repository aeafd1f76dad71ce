/*
 * Loads banners of one type through Retrofit and writes each network result into a cache entry
 * keyed by "BannerInfo" plus the type. It then hands that network stream, together with a cache
 * read of the same key, to CacheFirstTransformers.cacheFirst, and delivers the resulting lists to
 * the callback on the main thread.
 */
package com.lanbetra.now.manager;

import com.lanbetra.now.bean.Banner;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.CacheFirstTransformers;
import com.lanbetra.now.net.CacheHelper;
import com.lanbetra.now.net.CacheWriter;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.ChannelUtil;

import java.util.List;

import io.reactivex.Observable;

public class BannerRepository {

    private static BannerRepository instance;

    public static BannerRepository getInstance() {
        if (instance == null) {
            synchronized (BannerRepository.class) {
                instance = new BannerRepository();
            }
        }
        return instance;
    }

    public void loadBanners(boolean isNecessary,String type, final ApiCallback2 callback) {
        // onErrorResumeNext turns a network error into an empty stream, so a failed request
        // produces no network item and never reaches onError below. The key passed to saveToCache
        // must match the one given to readCache, or the saved data would never be read back.
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .getBanners(ChannelUtil.getChannel(), 1, type)
                .onErrorResumeNext(e->{ return Observable.empty(); })
                .map(CacheWriter.saveToCache("BannerInfo" + type))
                .publish(CacheFirstTransformers.cacheFirst(CacheHelper.readCache("BannerInfo" + type,isNecessary)))
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new io.reactivex.observers.DisposableObserver<List<Banner>>() {

                    @Override
                    public void onNext(List<Banner> banners) {
                        // Null lists are dropped silently rather than reported as errors.
                        if (banners != null) {
                            callback.onSuccess(banners);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
