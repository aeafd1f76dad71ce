package com.lanbetra.commlibrary.mvp;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Keeps the subscriptions made through bindToLifecycle() and disposes them when the view ends, so
 * that no callback (not even onComplete) reaches a destroyed view.
 */
class LifecycleDisposables {
    private CompositeDisposable disposables = new CompositeDisposable();

    <T> ObservableTransformer<T, T> transformer() {
        return upstream -> upstream.doOnSubscribe(d -> disposables.add(d));
    }

    void dispose() {
        disposables.dispose();
    }

    /** Disposes what is held and takes new subscriptions again (a fragment whose view is rebuilt). */
    void reset() {
        disposables.dispose();
        disposables = new CompositeDisposable();
    }
}
