package com.lanbetra.commlibrary.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.ObservableTransformer;

/**
 * Base activity of the MVP pattern. onCreate sets the layout of getLayoutId(), binds the
 * ButterKnife views, creates the @CreatePresenter presenters, then runs the hooks
 * handleIntent(getIntent()), initView(), initEvents() and initData() in that order and registers
 * on EventBus, whose BaseEvents arrive in onEventMainThread on the main thread. onDestroy runs
 * releaseResources(), ends the lifecycle-bound subscriptions and background runners, detaches the
 * presenters and unbinds the views.
 */
public abstract class BaseMvpActivity<P extends MvpBasePresenter> extends AppCompatActivity implements BaseMvpView {
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected Activity mActivity;

    private PresenterStore presenterStore;
    private Unbinder unbinder;
    private final LifecycleDisposables lifecycle = new LifecycleDisposables();
    private final List<BackgroundRunner> runners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        activity = this;
        mActivity = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenterStore = new PresenterStore(this);
        handleIntent(getIntent());
        initView();
        initEvents();
        initData();
        EventBus.getDefault().register(this);
    }

    /** The layout resource of the screen. */
    protected abstract int getLayoutId();

    /** Reads the extras of the starting intent; runs before the views are set up. */
    protected void handleIntent(Intent intent) {
    }

    protected void initView() {
    }

    protected void initEvents() {
    }

    protected void initData() {
    }

    /** Reloads after a failed load; screens that offer a retry call it. */
    protected void onRetry() {
    }

    /** Runs first in onDestroy. */
    protected void releaseResources() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
    }

    @SuppressWarnings("unchecked")
    protected P getPresenter() {
        return presenterStore == null ? null : (P) presenterStore.first();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return lifecycle.transformer();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindToLifecycle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected boolean hasExtra(String key) {
        return getIntent() != null && getIntent().hasExtra(key);
    }

    protected boolean hasIntentExtra(String key) {
        return hasExtra(key);
    }

    protected void openActivity(Class<? extends Activity> target, boolean finishSelf) {
        openActivity(target, null, finishSelf);
    }

    protected void openActivity(Class<? extends Activity> target, Bundle extras, boolean finishSelf) {
        Intent intent = new Intent(this, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }

    protected void launchActivity(Class<? extends Activity> target, boolean finishSelf) {
        openActivity(target, finishSelf);
    }

    /** Keeps a started runner so that its result is dropped once this screen is destroyed. */
    protected void addRunner(BackgroundRunner runner) {
        runners.add(runner);
    }

    protected void runBackground(BackgroundRunner runner) {
        addRunner(runner);
    }

    protected void runTask(BackgroundRunner runner) {
        addRunner(runner);
    }

    protected void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void hideKeyboard(Activity activity, View view) {
        hideSoftKeyboard(activity, view);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        EventBus.getDefault().unregister(this);
        lifecycle.dispose();
        for (BackgroundRunner runner : runners) {
            runner.cancel();
        }
        runners.clear();
        if (presenterStore != null) {
            presenterStore.detachAll();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
