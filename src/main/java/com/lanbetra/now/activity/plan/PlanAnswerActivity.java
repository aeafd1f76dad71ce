/*
 * Shows one item of the plan questionnaire and starts the next step. handleIntent reads the item,
 * which is either a first-level QuestionBean or a QuestionSubBean, together with title, subtitle
 * and plan type, and initView shows whichever was given. Start on a first-level item opens
 * PlanQuestionActivity. On a sub-item it submits at once when the stored "buzzer_state" flag is
 * true, or otherwise opens PlanTimerActivity first and submits when that returns RESULT_OK.
 * submitAnswer either loads plan content through the presenter or opens PlanLoginActivity, and
 * showPlanContent clears the activities registered with ActivityHelper, opens PlanCurrentActivity
 * and posts event 1048647.
 */
package com.lanbetra.now.activity.plan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.PlanContent;
import com.lanbetra.now.bean.PlanQuestion;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.PlanContentContract;
import com.lanbetra.now.mvp_presenter.PlanContentPresenter;
import com.lanbetra.now.util.ActivityHelper;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.sflin.csstextview.CSSTextView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 计划问卷单项回答页
 */
@CreatePresenter(presenter = PlanContentPresenter.class)
public class PlanAnswerActivity extends MvpBaseActivity<PlanContentPresenter> implements PlanContentContract.IPlanContentView {

    @BindView(R.id.question_title_txt)
    TextView questionTitleTxt;
    @BindView(R.id.question_subtitle_txt)
    TextView questionSubtitleTxt;
    @BindView(R.id.question_name_txt)
    TextView questionNameTxt;
    @BindView(R.id.question_des_txt)
    CSSTextView questionDesTxt;

    /**
     * At most one of these two fields is set. If the extra has another type, both stay null, so
     * the screen shows only the titles and start does nothing.
     */
    private PlanQuestion.QuestionBean.QuestionSubBean questionSubBean;//第二问及以后
    private PlanQuestion.QuestionBean questionBean;//第一问
    private String questionTitle;//问卷标题
    private String questionSubtitle;//问卷副标题
    /**
     * Passed unchanged to PlanQuestionActivity; it is not used anywhere else here.
     */
    private String planType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_answer;
    }

    @Override
    protected void handleIntent(Intent localIntent) {
        super.handleIntent(localIntent);
        // Missing extras leave the fields null; a null title or subtitle then shows as empty text.
        if (hasIntentExtra("plan_que_sub_item")) {
            Serializable serializable = localIntent.getSerializableExtra("plan_que_sub_item");
            // The runtime type of the extra decides whether this is a first question or a later
            // one.
            if (serializable instanceof PlanQuestion.QuestionBean) {
                this.questionBean = (PlanQuestion.QuestionBean) serializable;
            } else if (serializable instanceof PlanQuestion.QuestionBean.QuestionSubBean) {
                this.questionSubBean = (PlanQuestion.QuestionBean.QuestionSubBean) serializable;
            }
        }
        if(hasIntentExtra("plan_que_title")){
            this.questionTitle = localIntent.getStringExtra("plan_que_title");
        }
        if(hasIntentExtra("plan_que_subtitle")){
            this.questionSubtitle = localIntent.getStringExtra("plan_que_subtitle");
        }
        if(hasIntentExtra("plan_type")){
            this.planType = localIntent.getStringExtra("plan_type");
        }
    }

    @Override
    protected void initView() {
        // Registered so that showPlanContent can clear this screen with ActivityHelper.clear()
        // before opening the current plan.
        ActivityHelper.init(this);
        // 设置顶部问卷标题
        questionTitleTxt.setText(questionTitle);
        questionSubtitleTxt.setText(questionSubtitle);
        if (questionBean != null) {
            questionNameTxt.setText(questionBean.getTitle());
            // The question title fills the first-question description format, and the same title
            // is then passed with the main colour to setTextArrColor.
            String text = String.format(getString(R.string.question_first_des),questionBean.getTitle());
            questionDesTxt.setText(text);
            questionDesTxt.setTextArrColor(questionBean.getTitle(), getResources().getColor(R.color.main_color));
        } else if (questionSubBean != null) {
            // Later questions use a fixed description, and the name line shows the chosen option's
            // content.
            questionDesTxt.setText(R.string.question_second_des);
            questionNameTxt.setText(questionSubBean.getOption_content());
        }
    }

    @OnClick({R.id.title_back_img, R.id.plan_start_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.plan_start_img:
                // A first-level item only moves on to the question flow; nothing is submitted
                // here.
                if (questionBean != null) {
                    PlanQuestionActivity.start(this,questionBean,planType);
                } else if(questionSubBean != null){
                    // The flag defaults to false, so the timer screen is used unless the stored
                    // value is true.
                    if (SpUtil.getInstance().getBoolean("buzzer_state",false)) {
                        submitAnswer();
                    } else {
                        // The timer gets the question id from getQid, while submitAnswer later
                        // sends the option id from getOption_id.
                        startActivityForResult(new Intent(this, PlanTimerActivity.class)
                                .putExtra("question_id", questionSubBean.getQid()), 0);
                    }
                }
                break;
        }
    }

    /**
     * 提交单项回答
     */
    private void submitAnswer() {
        // Logged in: content is loaded for the option id. Otherwise the login screen gets the
        // option id under the key "question_id".
        if (UserManager.getInstance().isLoggedIn()) {
            getPresenter().loadPlanContent(questionSubBean.getOption_id());
        } else {
            startActivity(new Intent(this, PlanLoginActivity.class).putExtra("question_id", questionSubBean.getOption_id()));
        }
    }

    private PlanContent planContent;//计划内容

    @Override
    public void showPlanContent(PlanContent planContent) {
        // A null result is ignored, and the user stays on this screen.
        if (planContent != null) {
            this.planContent = planContent;
            int planId;
            // The text decides where the plan id comes from. Empty text uses the id inside the
            // nested plan object. Non-empty text uses the top-level plan_id and is also shown as a
            // long toast.
            if (TextUtils.isEmpty(this.planContent.getText())) {
                planId = planContent.getPlan().getPlan_id();
            }else{//有信息提示
                planId = planContent.getPlan_id();
                ToastUtil.showLongToast(this.planContent.getText());
            }
            // Clearing happens before startActivity, so this registered screen is closed but the
            // new PlanCurrentActivity is not.
            ActivityHelper.clear();
            startActivity(new Intent(this, PlanCurrentActivity.class).putExtra("plan_id", planId));
            EventBus.getDefault().post(new BaseEvent(1048647));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result submits the current sub-item.
        if (resultCode == RESULT_OK) {//计时页返回成功后提交答案
            submitAnswer();
        }
    }

    /**
     * Nothing is loaded on start; all input comes from the intent.
     */
    @Override
    protected void initData() {
    }

}
