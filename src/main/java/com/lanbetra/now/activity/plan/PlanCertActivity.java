/*
 * Shows a plan completion certificate passed in the "plan_cert" extra and lets the user save it or
 * share it as an image. initView fills in the achievement title, the user's nickname, the
 * underlined completion date and the course title, and closes the screen when there is no
 * certificate. Save and share both render the cert_rrl layout to a jpg under
 * ShareParamsFactory.shareDir, named by the current time in milliseconds. Share then hands that
 * file path to ShareActivity.
 */
package com.lanbetra.now.activity.plan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.PlanCertificate;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.share.ShareParamsFactory;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.util.ViewUtils;
import com.lanbetra.now.util.TimeUtils;

public class PlanCertActivity extends MvpBaseActivity {

    @BindView(R.id.user_achievement_txt)
    TextView userAchievementTxt;
    @BindView(R.id.user_name_txt)
    TextView userNameTxt;
    @BindView(R.id.user_time_txt)
    TextView userTimeTxt;
    @BindView(R.id.user_plan_txt)
    TextView userPlanTxt;
    @BindView(R.id.save_txt)
    SuperTextView saveTxt;
    @BindView(R.id.share_txt)
    SuperTextView shareTxt;
    @BindView(R.id.cert_rrl)
    RelativeLayout certView;

    private PlanCertificate certificate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_cert;
    }

    @Override
    protected void handleIntent(Intent localIntent) {
        super.handleIntent(localIntent);
        // The extra is cast without a type check; certificate stays null when the extra is absent.
        if (hasIntentExtra("plan_cert")) {
            this.certificate = (PlanCertificate) localIntent.getSerializableExtra("plan_cert");
        }
    }

    @Override
    protected void initView() {
        // Without a certificate nothing can be shown, so the screen closes and the views are left
        // unfilled.
        if (certificate == null) {
            finish();
            return;
        }
        userAchievementTxt.setText(certificate.getTitle());
        userNameTxt.setText(UserManager.getInstance().getNickname());
        //处理时间下划线
        String time = TimeUtils.formatDate(certificate.getCreated_at());//计划完成时间
        String strTime = "于" + time + "完整练习了";
        Spannable spannable = new SpannableString(strTime);
        // The underline starts after the one-character prefix and covers exactly the date: a
        // 10-character date gives span 1 to 11, exclusive, so characters 1 through 10.
        spannable.setSpan(new UnderlineSpan(), 1, time.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userTimeTxt.setText(spannable);
        //处理练习计划文字
        String planName = "《" + certificate.getCourse_title() + "》";
        userPlanTxt.setText(planName);
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        userPlanTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userPlanTxt.getPaint().setAntiAlias(true);
    }

    @OnClick({R.id.title_back_img, R.id.save_txt, R.id.share_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img://返回
                finish();
                break;
            case R.id.save_txt://保存至相册
                // Posting to a Handler on the main thread lets the click return first, and the
                // capture then runs on the next loop pass.
                new Handler().post(this::saveToAlbum);
                break;
            case R.id.share_txt://分享
                new Handler().post(this::shareCertificate);
                break;
        }
    }

    /**
     * 保存至相册
     */
    private void saveToAlbum() {
        // A failed save shows nothing; the toast appears only on success.
        String savePath = ShareParamsFactory.shareDir + System.currentTimeMillis() + ".jpg";
        boolean isSuccess = ViewUtils.saveViewToFile(certView,savePath);
        if (isSuccess) {
            ToastUtil.showLongToast("已保存至相册");
        }
    }

    /**
     * 分享证书
     */
    private void shareCertificate() {
        // Sharing writes a new file every time, even if the certificate was saved before.
        String savePath = ShareParamsFactory.shareDir + System.currentTimeMillis() + ".jpg";
        boolean isSuccess = ViewUtils.saveViewToFile(certView,savePath);
        if(isSuccess){
            ShareActivity.startWithImagePath(this,savePath);
        }
    }

    @Override
    protected void initData() {
    }
}
