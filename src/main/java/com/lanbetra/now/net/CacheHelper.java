/*
 * Builds a cold Observable that, on each subscription, reads the value Paper stored under cacheKey
 * and emits it at most once before completing.
 */
package com.lanbetra.now.net;

import io.paperdb.Paper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CacheHelper {

    public static <S> Observable readCache(String cacheKey, boolean willReadCache) {
        return Observable.create(new ObservableOnSubscribe<S>() {
            @Override
            public void subscribe(ObservableEmitter<S> e) throws Exception {
                // A false willReadCache, a missing key read as null, or any exception all end in
                // onComplete with no item, so the stream never signals an error.
                try {
                    if (willReadCache) {
                        S cacheData = Paper.book().read(cacheKey);
                        if (cacheData != null) {
                            e.onNext(cacheData);
                        }
                    }
                    e.onComplete();
                } catch (Exception ex) {
                    // ignore
                    e.onComplete();
                }
            }
        });
    }
}
