package com.lanbetra.commlibrary.mvp;

/**
 * Base presenter. The view is attached when the screen creates the presenter and detached when the
 * screen is destroyed; after that getView() returns null.
 */
public class MvpBasePresenter<V extends BaseMvpView> {
    protected V view;
    protected V mView;

    public void attachView(V view) {
        this.view = view;
        this.mView = view;
    }

    public void detachView() {
        this.view = null;
        this.mView = null;
    }

    public V getView() {
        return view;
    }
}
