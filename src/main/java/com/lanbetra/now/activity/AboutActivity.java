/*
 * Shows the about screen. initView sets the title and fills the version label by putting the
 * version name from DeviceUtils into the version_name_txt string resource. Clicks on the back
 * image and on the version-update text both reach onClick. Back closes the activity; the update
 * text only passes through the trace calls.
 */
package com.lanbetra.now.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.util.DeviceUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 关于页面
 */
@NBSInstrumented
public class AboutActivity extends MvpBaseActivity {
    @BindView(R.id.title_back_img)
    ImageView titleBackImg;

    @BindView(R.id.title_content_text)
    TextView titleContent;

    @BindView(R.id.version_name_txt)
    TextView versionNameTxt;

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        titleContent.setText(R.string.about_txt);
        // The resource string supplies the pattern, and the version name fills its placeholder.
        versionNameTxt.setText(String.format(getString(R.string.version_name_txt), DeviceUtils.getVersionName()));
    }

    @OnClick({R.id.title_back_img, R.id.version_update_txt})
    public void onClick(View view) {
        // The enter and exit trace calls wrap the whole switch, so each click is recorded once
        // whichever branch runs.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.version_update_txt:
                break;
            default:
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
