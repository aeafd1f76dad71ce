package com.lanbetra.commlibrary.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbetra.commlibrary.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.ObservableTransformer;

/**
 * Base fragment of the MVP pattern. The presenters of @CreatePresenter are created in onCreate.
 * The view inflates getLayoutId() and is bound with ButterKnife; initView() then runs and the
 * fragment registers on EventBus until its view is destroyed. The fragment counts as visible while
 * its view exists, its user-visible hint is set, it is not hidden and its parent fragment (if any)
 * is visible: the first time it turns visible initData() runs (lazy loading), and onVisible() runs
 * each time it turns visible.
 */
public abstract class BaseMvpFragment<P extends MvpBasePresenter> extends Fragment implements BaseMvpView {
    private PresenterStore presenterStore;
    private View rootView;
    private Unbinder unbinder;
    private final LifecycleDisposables lifecycle = new LifecycleDisposables();
    private boolean fragmentVisible;
    private boolean dataLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterStore = new PresenterStore(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        EventBus.getDefault().register(this);
        dispatchVisibility();
    }

    /** The layout resource of the fragment. */
    protected abstract int getLayoutId();

    protected void initView() {
    }

    /** Loads the data once the fragment is first visible. */
    protected void initData() {
    }

    /** Runs each time the fragment turns visible. */
    public void onVisible() {
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
    }

    @SuppressWarnings("unchecked")
    protected P getPresenter() {
        return presenterStore == null ? null : (P) presenterStore.first();
    }

    public View getRootView() {
        return rootView;
    }

    public View getContentView() {
        return getRootView();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return lifecycle.transformer();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
    }

    private void dispatchVisibility() {
        Fragment parent = getParentFragment();
        boolean parentVisible = !(parent instanceof BaseMvpFragment) || ((BaseMvpFragment) parent).isFragmentVisible();
        boolean visible = rootView != null && getUserVisibleHint() && !isHidden() && parentVisible;
        if (visible == fragmentVisible) {
            return;
        }
        fragmentVisible = visible;
        if (visible) {
            if (!dataLoaded) {
                dataLoaded = true;
                initData();
            }
            onVisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseMvpFragment) {
                    ((BaseMvpFragment) child).dispatchVisibility();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        lifecycle.reset();
        fragmentVisible = false;
        dataLoaded = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenterStore != null) {
            presenterStore.detachAll();
        }
        super.onDestroy();
    }
}
