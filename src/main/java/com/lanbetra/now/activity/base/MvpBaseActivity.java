/*
 * Base class for the app's presenter-backed screens. Each activity is added to the application's
 * activity list in onCreate and removed in onDestroy, and Baidu Mobile Stats is told of every
 * resume and pause. The class also wraps a wait dialog: it is shown on the application's current
 * activity and closed later by a one-item RxJava delay whose completion dismisses it. Each pause
 * schedules that dismissal 500 ms later, so an open dialog closes soon after the screen pauses. A
 * back press when the activity list holds at most one entry and the current screen is not
 * MainActivity opens MainActivity before finishing.
 */
package com.lanbetra.now.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import com.baidu.mobstat.StatService;
import com.lanbetra.commlibrary.mvp.BaseMvpActivity;
import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.App;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.util.ActivityUtils;
import com.lanbetra.now.util.ToastUtil;
import com.kongzue.dialog.v2.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 基类Activity
 */
public abstract class MvpBaseActivity<P extends MvpBasePresenter> extends BaseMvpActivity<P> {

    @Override
    protected P getPresenter() {
        return super.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.onActivityCreated(this);
        // Paired with removeActivity in onDestroy, so the list holds only activities that have
        // been created and not yet destroyed.
        App.getInstance().addActivity(this);
    }

    protected void showLoading() {
        // The null literal resolves to the one-argument showDialog(String) overload, so there is
        // no loop with showDialog() below.
        showDialog(null);
    }

    protected void showDialog() {
        // Routes through showLoading, so callers of either method get the same dialog with a null
        // hint.
        showLoading();
    }

    /** Closes the wait dialog opened by showDialog. */
    protected void hideDialog() {
        // A zero delay still passes through RxJava's delay operator, so the dialog is dismissed
        // asynchronously in onComplete, not before this method returns.
        runAfterDelay(0);
    }

    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    protected void showDialog(String hint) {
        // The dialog goes on the app's current activity, which need not be this one; nothing is
        // shown when there is none or when it is already finishing.
        if (App.getInstance().getCurrentActivity() == null || App.getInstance().getCurrentActivity().isFinishing()) {
            return;
        }
        WaitDialog.show(App.getInstance().getCurrentActivity(), hint);
    }

    protected void showDialog(@NonNull Context context, @Nullable String hint) {
        // The null test still runs despite @NonNull, because the annotation is not enforced at
        // runtime; non-Activity contexts such as the application context are refused.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        WaitDialog.show(context, hint);
    }

    protected void runDelayed() {
        runAfterDelay(500);
    }

    protected void runAfterDelay(long delay) {
        // Emits the single item "wait" after delay milliseconds. onNext hands it to the empty
        // onWaitFinished hook, and onComplete, which follows that item, dismisses the dialog. An
        // error reaches only the empty onError, so the dialog would stay open.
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
                        // WaitDialog.dismiss is a static call, so it closes whichever wait dialog
                        // is open, not only one shown by this screen.
                        WaitDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Schedules the wait dialog's dismissal 500 ms after every pause, whether or not a dialog
        // is showing.
        runDelayed();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.cancelToast();
        App.getInstance().removeActivity(this);
    }

    protected void stopRefreshing(SwipeRefreshLayout refreshLayout) {
        // A null layout, or one that is not refreshing, is left untouched.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected void finishRefresh(SwipeRefreshLayout refreshLayout) {
        stopRefreshing(refreshLayout);
    }

    @Override
    public void onBackPressed() {
        // The test looks at the app's current activity, not necessarily this one. Example: with
        // only a detail screen in the list (size 1), back starts MainActivity and finishes this
        // screen; with two or more entries, normal back handling runs.
        if (App.getActivityStack().size()<=1 && !(App.getInstance().getCurrentActivity() instanceof MainActivity)){
            startActivity(new Intent(App.getInstance().getCurrentActivity(), MainActivity.class));
            finish();
        }else {
            super.onBackPressed();
        }
    }
}
