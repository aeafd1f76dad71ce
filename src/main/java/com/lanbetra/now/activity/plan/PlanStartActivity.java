/*
 * Offers to start a plan or to skip it. Loading the screen resets the "main_start_plan" preference
 * to false, so this happens whichever button is pressed afterwards. Starting opens
 * PlanQuestionActivity; both buttons finish this screen.
 */
package com.lanbetra.now.activity.plan;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.util.ActivityHelper;
import com.lanbetra.now.util.SpUtil;

/**
 * @ClassName: PlanStartActivity
 * @Description: 开始计划页面
 */
public class PlanStartActivity extends MvpBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.view_wizard3;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        ActivityHelper.init(this);
        SpUtil.getInstance().saveBoolean("main_start_plan", false);
    }

    @OnClick({R.id.start_plan_txt, R.id.start_skip_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_plan_txt:
                // No extras are passed, so PlanQuestionActivity has no bean and loads its
                // questions from the presenter.
                startActivity(new Intent(this, PlanQuestionActivity.class));
                finish();
                break;
            case R.id.start_skip_txt:
                finish();
                break;
        }
    }
}
