/*
 * Shows the app's stock dialogs: a timed wait dialog on the current activity, yes/no prompts and a
 * message box from the kongzue dialog library, and a single-choice payment picker built on
 * AlertDialog. The SelectDialog and MessageDialog helpers return early on a null context. Button
 * listeners are passed straight through, so callers decide what each click does.
 */
package com.lanbetra.now.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.net.IoMainTransformers;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DialogUtils {
    /**
     * The dismissal is scheduled before the dialog is shown, so the wait dialog closes about one
     * second later; it is scheduled even when there is no live activity and nothing gets shown.
     */
    public static void showDialog(String msg) {
            showLoadingDialog();
            if (App.getInstance().getCurrentActivity() == null || App.getInstance().getCurrentActivity().isFinishing()) {
                return;
            }
            com.kongzue.dialog.v2.WaitDialog.show(App.getInstance().getCurrentActivity(), msg);
    }

    /**
     * Shows nothing itself: it emits one item after a 1000 ms delay, switched by
     * IoMainTransformers.ioToMain, and dismisses any WaitDialog on completion. The emitted item
     * and any error are ignored.
     */
    public static void showLoadingDialog() {
        Observable.just( "Amit")
                .delay(1000, TimeUnit.MILLISECONDS)  // delay 1 second
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new Observer() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(Object text) {
                        handleText((String) text);
                    }

                    public void handleText(String text) {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onComplete() {
                        com.kongzue.dialog.v2.WaitDialog.dismiss();
                    }
                });


    }

    /**
     * positiveListener is wired to the "allow this time" button and negativeListener to "always
     * allow", not to a refusal.
     */
    public static void showWifiDataDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (context == null) {
            return;
        }

        com.kongzue.dialog.v2.SelectDialog.show(context, "温馨提示", "当前无WIFI，是否允许用流量在线播放", "本次允许", positiveListener, "总是允许", negativeListener);
    }

    public static void showLogoutDialog(Context context, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        // Only the confirm button gets a listener; the cancel button is given null.
        com.kongzue.dialog.v2.SelectDialog.show(context,
                resources.getString(R.string.continue_logout_title),
                resources.getString(R.string.continue_logout_hint),
                "确定", listener, "取消", null);
    }

    public static void showRegisterHintDialog(Context context) {
        if (context == null) {
            return;
        }
        com.kongzue.dialog.v2.MessageDialog.show(context, "温馨提示", "报名后才可以听课哦", "知道了", null);
    }

    public static void showConfirmDialog(Context context, String content, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }

        com.kongzue.dialog.v2.SelectDialog.show(context, "温馨提示", content, "确定", listener, "取消", null);
    }


    /**
     * Lists two payment options at positions 0 and 1 and preselects row mSelctedBuyLevel; a row
     * tap reports its position to listener, while btnListener handles the positive button.
     */
    public static void showPurchaseChoiceDialog(Context mContext, DialogInterface.OnClickListener btnListener, DialogInterface.OnClickListener listener, int mSelctedBuyLevel) {
        Logger.logDebugMessage(
                "DialogUtil",
                "=== 显示选择购买方式弹窗 ===");
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.choice_purchase);
            View contentView = View.inflate(mContext, R.layout.dialog_choice, null);
            ListView lv = (ListView) contentView.findViewById(R.id.list_view);
            lv.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_choice, R.id.text1, new String[]{
                    mContext.getString(R.string.pay_zhifubao_txt),
                    mContext.getString(R.string.pay_weixin_txt)
            }));
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The list view is attached only when listener is non-null, so without it the dialog
            // shows just the title and the two buttons.
            if (listener != null) {
                lv.setOnItemClickListener((parent, view, position, id) -> invokeItemClickListener(listener, parent, view, position, id));
                lv.setItemChecked(mSelctedBuyLevel, true);
                builder.setView(contentView);
            }
            builder.setPositiveButton(android.R.string.yes, btnListener);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        } catch (Exception e){
            Logger.logFatal("DialogUtil","=======Exception=======" + e);
        }

    }

    /**
     * Adapts a list-row click to DialogInterface.OnClickListener: only position is forwarded, as
     * which, and the dialog argument is null, so listeners must not use it.
     */
    private static void invokeItemClickListener(final DialogInterface.OnClickListener correctListener, AdapterView parent, View view, int position, long id) {
        correctListener.onClick(null, position);
    }

}
