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

        // Usable with compose(), so each call site applies the same scheduler chain.
        return upstream -> applyIoToMain(upstream);
    }

    private static <T> ObservableSource<T> applyIoToMain(Observable<T> upstream) {
        return upstream.b(io.reactivex.e.a_2.b())
                .c(io.reactivex.e.a_2.b())
                .a(io.reactivex.android.b.a_2.a());
    }
}
