/*
 * Combines two observables into one stream that emits items from both, cutting off the remote
 * source as soon as the upstream source emits, with subscription moved to the IO scheduler.
 */
package com.lanbetra.now.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 优先读取缓存策略
 *
 */

public class CacheFirstTransformers {

    public static <S> Function<Observable<S>, ObservableSource<S>> cacheFirst(final Observable<S> remote) {

        return upstream -> cacheFirstObservable(remote, upstream);
    }

    private static <S> ObservableSource<S> cacheFirstObservable(Observable<S> remote, Observable<S> upstream) throws Exception {
        return Observable.merge(upstream, remote.takeUntil(upstream))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
