/*
 * Shows a login prompt for the plan that belongs to the question id in the intent. The login
 * button opens LoginActivity for a result under request code 100, and a successful result asks
 * PlanContentPresenter to load that plan's content. The presenter answers through showPlanContent,
 * which picks a plan id and starts a countdown; when the countdown finishes, the screen opens
 * PlanCurrentActivity with that id and posts an EventBus event. The tip button calls
 * ActivityHelper.clear() and closes the screen without loading anything.
 */
package com.lanbetra.now.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.bean.PlanContent;
import com.lanbetra.now.mvp_contract.PlanContentContract;
import com.lanbetra.now.mvp_presenter.PlanContentPresenter;
import com.lanbetra.now.util.ActivityHelper;
import com.lanbetra.now.util.CountdownTimer;
import com.lanbetra.now.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: PlanLoginActivity
 * @Description: 计划登录
 */
@CreatePresenter(presenter = PlanContentPresenter.class)
public class PlanLoginActivity extends MvpBaseActivity<PlanContentPresenter> implements PlanContentContract.IPlanContentView {

    private CountdownTimer delayHelper;
    /**
     * Plan question id read from the "question_id" extra and reused after login to load the plan.
     */
    private int questionId;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (hasExtra("question_id")) {
            // The -1 fallback is the value the finish check below tests for.
            questionId = intent.getIntExtra("question_id", -1);
        }

        if (questionId == -1) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_login;
    }

    @Override
    protected void initView() {
        ActivityHelper.init(this);
    }

    @Override
    protected void initData() {
        delayHelper = new CountdownTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code passed to startActivityForResult in onViewClicked, so
        // results from other launches are ignored.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {//登录成功
                loadPlan(questionId);
            }
        }
    }

    /**
     * 加载计划
     */
    private void loadPlan(int questionId) {
        // The presenter reports back through showPlanContent, which this class implements for
        // PlanContentContract.IPlanContentView.
        getPresenter().loadPlanContent(questionId);
    }

    @OnClick({R.id.login_txt, R.id.login_tip_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_txt:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.login_tip_txt:
                ActivityHelper.clear();
                finish();
                break;
        }
    }


    @Override
    public void showPlanContent(PlanContent bean) {
        if (bean == null) {
            return;
        }

        // Non-empty text with plan_id 0 leaves planId at 0 and shows no toast. Empty text takes
        // the id from the nested plan object instead, e.g. text "" with plan.plan_id 12 gives 12.
        int planId = 0;
        if (!TextUtils.isEmpty(bean.getText())) {
            if (bean.getPlan_id() != 0) {
                planId = bean.getPlan_id();
                ToastUtil.showLongToast(bean.getText());
            }
        } else {
            planId = bean.getPlan().getPlan_id();
        }

        // planId is reassigned above, so the anonymous listener needs this separate final copy to
        // capture it.
        final int finalPlanId = planId;
        // The screen change happens only when the countdown finishes, and onTick does nothing.
        // delayHelper is created in initData and used here without a null check.
        delayHelper.startCountdown(3L, new CountdownTimer.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ActivityHelper.clear();
                startActivity(new Intent(PlanLoginActivity.this, PlanCurrentActivity.class)
                        .putExtra("plan_id", finalPlanId));
                EventBus.getDefault().post(new BaseEvent(1048647));
            }
        });

    }
}
