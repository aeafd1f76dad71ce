/*
 * Collects a feedback message and a contact detail and submits them through ApiClient on a
 * background runner. ButterKnife binds the views and routes clicks to onClick, which closes the
 * screen, submits, or copies a group number to the clipboard. submitFeedback checks that both
 * fields are filled, then shows a progress dialog and starts feedbackTask with the two strings as
 * parameters. onPostExecute finishes the screen on success or shows the server's error message.
 */
package com.lanbetra.now.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sflin.csstextview.CSSTextView;

@NBSInstrumented
public class FeedbackActivity extends MvpBaseActivity {
    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_content_text)
    TextView titleContentText;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.feedback_contact)
    EditText feedbackContact;
    @BindView(R.id.feedback_post)
    Button feedbackPost;
    @BindView(R.id.qq_contact)
    TextView qqContact;
    @BindView(R.id.feedback_wx_tip)
    CSSTextView feedbackWxTip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initView() {
        titleContentText.setText(getString(R.string.feedback));
        feedbackWxTip.setText(" * 如果您问题紧急可以添加小Now微信：examplewx01，我们将会尽快为您解决。");
        // The same " * " prefix is passed to setTextArrColor so that part of the hint is drawn
        // red.
        feedbackWxTip.setTextArrColor(" * ", getResources().getColor(R.color.red));
    }

    /**
     * Both fields must be non-empty; each failure shows its own toast and sends nothing. Content
     * and contact become objects[0] and objects[1] in doInBackground, in that order.
     */
    public void submitFeedback() {
        String content = feedbackContent.getText().toString();
        String contact = feedbackContact.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getString(R.string.content_empty));
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.showToast(getString(R.string.empty_contact_hint));
            return;
        }
        showDialog(getString(R.string.post_ing));
        BackgroundRunner runner = new BackgroundRunner(feedbackTask, 0, content, contact);
        addRunner(runner);
    }

    @OnClick({R.id.title_back_img, R.id.feedback_post, R.id.qq_contact, R.id.title_content_text})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.feedback_post:
                submitFeedback();
                break;
            case R.id.qq_contact:
                // Copies the group number string as plain text under the group text label, then
                // confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getString(R.string.string_QQ_group_text), getString(R.string.string_qq_group_number));
                clipboard.setPrimaryClip(clip);
                ToastUtil.showToast(getString(R.string.copy_hint));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    BackgroundTask feedbackTask = new BackgroundTask() {

        @Override
        public Object doInBackground(int taskId, Object[] objects) {
            return ApiClient.getInstance().submitFeedback((String) objects[0], (String) objects[1]);
        }

        @Override
        public void onPostExecute(int taskId, Object result) {
            ReturnValue returnValue = (ReturnValue) result;
            if (returnValue == null || isFinishing()) {
                return;
            }
            runDelayed();
            if (returnValue.isSuccess()) {
                ToastUtil.showToast(getString(R.string.feedback_success));
                finish();
            } else {
                Logger.logVerboseArgs("FeedbackActivity", "=== 反馈失败 CODE : %s, MSG : %s ===", returnValue.getErrorCode(), returnValue.getErrorMsg());
                ToastUtil.showToast(returnValue.getErrorMsg());
            }
        }
    };
}
