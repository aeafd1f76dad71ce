/*
 * Collects a phone number to bind to the account or change on it, carrying third-party identity
 * details through to VerifyActivity. start packs the purpose flag and identity extras, and
 * handleIntent unpacks them. initView titles the screen from the flag, and sendVerifyCode
 * validates the number and forwards everything under request code 10000. The country picker
 * (request 0) replaces countryCode, and a 10001 result from verification closes this screen.
 */
package com.lanbetra.now.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CountryActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.ToastUtil;

/**
 * 绑定手机号
 */

public class PhoneBindActivity extends MvpBaseActivity {

    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_more)
    TextView titleMore;
    @BindView(R.id.bing_title_txt)
    TextView bingTitleTxt;
    @BindView(R.id.bing_des_txt)
    TextView bingDesTxt;
    /**
     * Purpose flag taken from "login_flag". It is also sent to VerifyActivity as verify_type.
     */
    private String verifyFlag;
    /**
     * Identity values from the third-party login, passed on unchanged. Each stays null when its
     * extra is absent.
     */
    private String bindOpenId;
    private String unionId;
    private String bindNickName;
    private String bindUserIcon;


    @BindView(R.id.login_phone)
    SuperTextView loginPhone;
    String phoneNumber;

    /**
     * Starts as "+86", so the China-mobile check applies until the picker returns another prefix.
     */
    String countryCode = "+86";

    @BindView(R.id.login_phone_edit)
    EditText loginPhoneEdit;
    @BindView(R.id.country_name_txt)
    TextView countryNameTxt;
    @BindView(R.id.country_code_txt)
    TextView countryCodeTxt;
    private String bindPlatform;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
     */
    public static void start(Context context, String loginFlag, @NonNull String bindOpenId, String unionId, String bindPlatform, @Nullable String bindNickName, @Nullable String bindUserIcon) {
        Intent intent = new Intent(context, PhoneBindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("login_flag", loginFlag);
        intent.putExtra("bind_open_id", bindOpenId);
        intent.putExtra("union_id", unionId);
        intent.putExtra("bind_platform", bindPlatform);
        intent.putExtra("bind_nick_name", bindNickName);
        intent.putExtra("bind_user_icon", bindUserIcon);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // login_flag is read unconditionally and may be null. In that case initView leaves the
        // layout's title.
        verifyFlag = intent.getStringExtra("login_flag");
        // Each extra is copied only when present; otherwise the field stays null.
        if (hasExtra("bind_open_id")) {
            bindOpenId = intent.getStringExtra("bind_open_id");
        }
        if (hasExtra("union_id")) {
            unionId = intent.getStringExtra("union_id");
        }

        if (hasExtra("bind_nick_name")) {
            bindNickName = intent.getStringExtra("bind_nick_name");
        }

        if (hasExtra("bind_user_icon")) {
            bindUserIcon = intent.getStringExtra("bind_user_icon");
        }

        if (hasExtra("bind_platform")) {
            bindPlatform = intent.getStringExtra("bind_platform");
        }
    }

    @Override
    protected void initView() {
        // Both bind flags share one title, and "verify_phone_change" gets its own. An unknown flag
        // behaves like null.
        if ("verify_phone_bind".equals(verifyFlag) || "verify_author_phone_bind".equals(verifyFlag)) {
            bingTitleTxt.setText("绑定手机号");
        }else if ("verify_phone_change".equals(verifyFlag)){
            bingTitleTxt.setText("修改手机号");
        }
    }


    @OnClick({R.id.title_back_img, R.id.login_phone, R.id.country_code_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.login_phone:
                sendVerifyCode(verifyFlag);
                break;
            case R.id.country_code_txt:
                Intent intent = new Intent();
                intent.setClass(PhoneBindActivity.this, CountryActivity.class);
                // Request 0 here, unlike LoginActivity's 100; onActivityResult matches this value.
                startActivityForResult(intent, 0);
                break;

        }
    }


    /**
     * Runs three checks in order: empty, isPhoneValid, then isChinaMobile only for "+86"; each
     * failure shows a toast and returns. Example: with the default "+86", a number that passes
     * isPhoneValid but fails isChinaMobile is rejected.
     */
    private void sendVerifyCode(String verifyFlag) {
        phoneNumber = loginPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(getString(R.string.phone_num_non_null));
            return;
        }
        if (!CourseRouter.isPhoneValid(phoneNumber)) {
            ToastUtil.showToast(getString(R.string.string_txt_phone_error));
            return;
        }
        if (countryCode.equals("+86")) {
            if (!CourseRouter.isChinaMobile(phoneNumber)) {
                ToastUtil.showToast(getString(R.string.string_txt_phone_error));
                return;
            }
        }

        // All identity extras travel with the number so VerifyActivity has them for the binding.
        // Request 10000 lets onActivityResult recognise its answer.
        Intent intent = new Intent(this, VerifyActivity.class);
        intent.putExtra("verify_type", verifyFlag);
        intent.putExtra("country_code", countryCode);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("bind_open_id", bindOpenId);
        intent.putExtra("union_id", unionId);
        intent.putExtra("bind_platform", bindPlatform);
        intent.putExtra("bind_nick_name", bindNickName);
        intent.putExtra("bind_user_icon", bindUserIcon);
        startActivityForResult(intent, 10000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // getExtras is assumed non-null for the picker's OK result. countryCode takes the returned
        // prefix, which decides whether sendVerifyCode runs the China check.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String countryName = bundle.getString("countryName");
            countryNameTxt.setText(countryName);
            countryCode = bundle.getString("countryNumber");
            countryCodeTxt.setText(countryCode);
        }else if(requestCode == 10000 && resultCode == 10001){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
