/*
 * Provides a reusable transformer that subscribes and disposes the upstream on the IO scheduler
 * and delivers its items, errors and completion on the Android main thread.
 */
package com.lanbetra.now.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * ioToMain
 *
 */

public class IoMainTransformers {

    public static <T> ObservableTransformer<T, T> ioToMain() {

        return upstream -> applyIoToMain(upstream);
    }

    private static <T> ObservableSource<T> applyIoToMain(Observable<T> upstream) {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
