/*
 * Lets the user type or receive a promotion code and exchange it through PromotionManager.
 * handleIntent stores an optional preset code, and setupViews puts it into the input before
 * focusing it with the keyboard shown. submitCode checks the input and sends it. On success it
 * either refreshes subscription and VIP state in the background or posts the event that makes
 * PromotionActivity reload its list, and then shows the server's message.
 */
package com.lanbetra.now.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.PromotionCode;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.manager.PromotionManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.util.ChannelUtil;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.kongzue.dialog.v2.WaitDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 优惠码界面
 */
public class PromotionAddActivity extends MvpBaseActivity {

    private TextView errorMsgText;
    private EditText codeEdit;
    private ImageView titleBackImg;
    /**
     * Value of the "prom_code" extra, defaulting to the empty string. setupViews reads it, so
     * handleIntent must run before setupViews for the code to be prefilled.
     */
    private String presetCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_promotion;
    }

    @Override
    protected void initView() {
        titleBackImg = (ImageView) findView(R.id.title_back_img);
        titleBackImg.setOnClickListener(onClickListener);
        ((TextView) findView(R.id.title_content_text)).setText(getString(R.string.promotion_title));
        setupViews();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // getExtras returns null when no extras were put, so it is checked before reading the
        // code.
        if (intent.getExtras() != null) {
            presetCode = intent.getExtras().getString("prom_code", "");
        }
    }

    @Override
    protected void initData() {

    }

    protected void setupViews() {
        errorMsgText = (TextView) findViewById(R.id.error_msg);
        codeEdit = (EditText) findViewById(R.id.code_edit);

        findViewById(R.id.submit).setOnClickListener(onClickListener);

        // An empty preset shows the hint instead; the hint is the same text used for the
        // empty-input toast.
        if (TextUtils.isEmpty(presetCode)) {
            codeEdit.setHint(R.string.input_empty_promo_txt);
        } else {
            codeEdit.setText(presetCode);
        }

        focusEditText(codeEdit);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Enter and exit calls bracket each click; no case returns early, so the exit call
            // runs after every handled click.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.submit:
                    submitCode();
                    break;
                case R.id.title_back_img:
                    // The keyboard that focusEditText forced open is hidden before leaving.
                    hideSoftKeyboard(PromotionAddActivity.this, titleBackImg);
                    onBackPressed();
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Work handed to BackgroundRunner after a free subscription code is exchanged. It refreshes
     * subscription data and VIP status off the main thread. The returned ReturnValue is empty, and
     * onPostExecute does nothing with it.
     */
    BackgroundTask backgroundTask = new BackgroundTask() {
        @Override
        public Object doInBackground(int requestCode, Object[] rParams) {
            return runInBackground(requestCode, rParams);
        }

        public ReturnValue runInBackground(int action, Object... params) {
            ReturnValue result = new ReturnValue();
            ApiClient.getInstance().fetchSubscribe();
            UserManager.getInstance().syncVipStatus();
            return result;
        }

        @Override
        public void onPostExecute(int requestCode, Object result) {

        }
    };

    private void submitCode() {
        String code = codeEdit.getText().toString();

        // Checks run in this order: empty input, the local "newday88" toggle, then the network
        // state. Only input that passes all three reaches the server.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getString(R.string.input_empty_promo_txt));
            return;
        }

        // This code is never sent to the server. It flips SpUtil's test-code flag, shows a toast
        // for the new state and closes the screen.
        if ("newday88".equals(code)) {
            if (SpUtil.getInstance().isTestCode()) {
                ToastUtil.showToast(getString(R.string.off_secret_txt));
                SpUtil.getInstance().setTestCode(false);
            } else {
                ToastUtil.showToast(getString(R.string.open_secret_txt));
                SpUtil.getInstance().setTestCode(true);
            }
            finish();
            return;
        }

        // Clears any earlier error message before the new request.
        errorMsgText.setText("");

        if (CourseRouter.isNetworkConnected(App.getContext())) {
            runDelayed();
            PromotionManager.getInstance().exchangeCode(code, ChannelUtil.getChannel(), ApiConstants.platformTag, new ApiCallback2<PromotionCode>() {
                @Override
                public void onSuccess(PromotionCode promotionCode) {
                    // Both callbacks dismiss WaitDialog first, before handling the reply.
                    WaitDialog.dismiss();
                    // Example: a subscription code with free "yes" runs backgroundTask. A course
                    // code with free "yes" matches neither branch and posts nothing. Any other
                    // combination, such as a subscription code with free "no", posts event 1048599
                    // so PromotionActivity reloads.
                    if (getString(R.string.string_subscription_text).equals(promotionCode.getType())
                            && "yes".equals(promotionCode.getFree())) {
                        new BackgroundRunner(backgroundTask, 0);
                    } else if (!getString(R.string.string_course_text).equals(promotionCode.getType())
                            || !"yes".equals(promotionCode.getFree())) {
                        // 通知优惠码列表刷新
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent(1048599));
                    }
                    // The input is cleared on each success, whichever branch ran, and the server's
                    // message is shown as a long toast.
                    codeEdit.getText().clear();

                    ToastUtil.showLongToast(promotionCode.getMessage());
                }

                @Override
                public void onError(String errorMessage) {
                    WaitDialog.dismiss();
                    ToastUtil.showLongToast(errorMessage);
                }
            });
        } else {
            // Without a connection nothing is sent and the input keeps its text.
            ToastUtil.showToast(getString(R.string.connect_error));
        }
    }

    /**
     * 让输入框获取焦点并弹出软键盘
     */
    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();//获取焦点 光标出现
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the soft keyboard when it gets
        // focus, so the cursor and keyboard appear without a tap.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
