package com.lanbetra.commlibrary.mvp;

import io.reactivex.ObservableTransformer;

/**
 * A view of the MVP pattern (an activity or fragment). Presenters compose their requests with
 * bindToLifecycle() so that nothing is delivered once the view is gone.
 */
public interface BaseMvpView {

    <T> ObservableTransformer<T, T> bindToLifecycle();

    <T> ObservableTransformer<T, T> bindLifecycle();
}
