/*
 * Fragment counterpart of the activity base: it shows a wait dialog on a given Activity context
 * and dismisses it after an RxJava delay, shows errors as toasts, and calls the updateReadDot hook
 * each time the parent class reports that the fragment is visible. Unlike the activity base, it
 * has no pause hook, so a dialog closes only through hideDialog or runDelayed.
 */
package com.lanbetra.now.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import com.lanbetra.commlibrary.mvp.BaseMvpFragment;
import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.util.ToastUtil;
import com.kongzue.dialog.v2.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 基类Fragment
 */
public abstract class MvpBaseFragment<P extends MvpBasePresenter> extends BaseMvpFragment<P> {

    @Override
    protected P getPresenter() {
        return super.getPresenter();
    }

    protected void showDialog(@NonNull Context context, @Nullable String hint) {
        // Null contexts, non-Activity contexts and finishing activities are refused, so no dialog
        // is shown on them.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        WaitDialog.show(context, hint);
    }

    /** Closes the wait dialog opened by showDialog. */
    protected void hideDialog() {
        // Dismissal goes through the zero-delay Rx chain, so it happens asynchronously in
        // onComplete.
        runAfterDelay(0);
    }

    public void showError(String message) {
        ToastUtil.showToast(message);
    }

    /** The read-dot refresh runs each time the fragment turns visible. */
    @Override
    public void onVisible() {
        super.onVisible();
        // Runs after the parent's visibility handling. The base hook is empty, so subclasses
        // decide what the refresh does.
        updateReadDot();
    }

    public void updateReadDot() {
    }

    protected void runDelayed() {
        // The same 500 ms delay that the activity base uses on pause.
        runAfterDelay(500);
    }

    protected void runAfterDelay(long delay) {
        // One delayed item followed by completion; only onComplete acts, by dismissing the dialog.
        // An error leaves the dialog open.
        Observable.just("wait")
                .delay(delay, TimeUnit.MILLISECONDS)
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        onWaitFinished((String) o);
                    }

                    /**
                     * 延时结束
                     */
                    public void onWaitFinished(String str) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // A static dismiss, which closes any wait dialog currently shown.
                        WaitDialog.dismiss();
                    }
                });
    }

    public void stopRefreshing(SwipeRefreshLayout refreshLayout) {
        // Ignores a null layout and does nothing unless it is currently refreshing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
