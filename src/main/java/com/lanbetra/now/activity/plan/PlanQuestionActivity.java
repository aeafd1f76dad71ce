/*
 * Lists plan questions with a title and subtitle. The questions come either from a QuestionBean
 * passed in the intent or, when none is passed, from PlanQuestionPresenter. handleIntent stores
 * the bean and plan type, and initView creates the adapter. initData then fills the list directly
 * from the bean, or asks the presenter, which calls back showPlanQuestion. Both paths go through
 * showTitle, which also hands the title, subtitle and plan type to QuestionAdapter.
 */
package com.lanbetra.now.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.QuestionAdapter;
import com.lanbetra.now.adapter.decoration.LayoutSpacingDecoration;
import com.lanbetra.now.bean.PlanQuestion;
import com.lanbetra.now.mvp_contract.PlanQuestionContract;
import com.lanbetra.now.mvp_presenter.PlanQuestionPresenter;
import com.lanbetra.now.util.ActivityHelper;
import com.lanbetra.now.util.DensityUtil;

import java.io.Serializable;

/**
 * @ClassName: PlanQuestionActivity
 * @Description: 计划问题
 */
@CreatePresenter(presenter = PlanQuestionPresenter.class)
public class PlanQuestionActivity extends MvpBaseActivity<PlanQuestionPresenter> implements PlanQuestionContract.IPlanQuestionView {

    @BindView(R.id.title_content_text)
    TextView titleContentText;
    @BindView(R.id.question_title_txt)
    TextView questionTitleTxt;
    @BindView(R.id.question_subtitle_txt)
    TextView questionSubtitleTxt;
    @BindView(R.id.question_recycler)
    RecyclerView questionRecycler;
    /**
     * Created in initView; initData and showPlanQuestion both assume it already exists.
     */
    private QuestionAdapter questionAdapter;
    /**
     * Null means no bean came in the intent, which makes initData load questions from the
     * presenter.
     */
    private PlanQuestion.QuestionBean questionBean;
    /**
     * Forwarded to the adapter together with the titles in showTitle.
     */
    private String planType;

    /**
     * questionBean must be Serializable or the cast throws. A null bean makes initData fetch
     * questions from the presenter instead, and planType may also be null.
     */
    public static void start(Context context, Object questionBean, String planType) {
        Intent intent = new Intent(context, PlanQuestionActivity.class);
        intent.putExtra("plan_que_sub_item", (Serializable) questionBean);
        intent.putExtra("plan_type", planType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base class has finished its setup before
        // ActivityHelper sees this screen.
        ActivityHelper.init(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (hasExtra("plan_que_sub_item")) {
            // Throws ClassCastException if the extra holds a Serializable of any other type;
            // start() accepts any Object.
            questionBean = (PlanQuestion.QuestionBean) intent.getSerializableExtra("plan_que_sub_item");
        }

        if (hasExtra("plan_type")){
            planType = intent.getStringExtra("plan_type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_question;
    }

    @Override
    protected void initView() {
        questionAdapter = new QuestionAdapter();
        questionRecycler.setAdapter(questionAdapter);
        // Each 20dp spacing value is converted to pixels for this screen's density before it is
        // given to the decoration.
        questionRecycler.addItemDecoration(new LayoutSpacingDecoration(0, DensityUtil.dp2px(this, 20.0F), 0, DensityUtil.dp2px(this, 20.0F), 0, DensityUtil.dp2px(this, 20.0F)));
    }

    @Override
    protected void initData() {
        // Needs handleIntent to have filled questionBean before this runs; otherwise a passed bean
        // is ignored and the presenter is queried.
        if (questionBean == null) {
            getPresenter().loadPlanQuestions();
        } else {
            // On this path, the bean's getQuestions() and getSubquestions() strings serve as title
            // and subtitle.
            showTitle(questionBean.getQuestions(), questionBean.getSubquestions());
            questionAdapter.setNewData(questionBean.getQuestion());
        }

    }

    @Override
    public void showPlanQuestion(PlanQuestion bean) {
        if (bean == null) {
            // A null result leaves the titles and list as they were.
            return;
        }
        showTitle(bean.getQuestion_title(), bean.getQuestion_subtitle());
        questionAdapter.setNewData(bean.getQuestion());
    }

    private void showTitle(String questionTitle, String questionSubtitle) {
        questionTitleTxt.setText(questionTitle);
        questionSubtitleTxt.setText(questionSubtitle);
        // The adapter gets the same title and subtitle shown in the header, plus the plan type
        // from the intent, which may be null.
        questionAdapter.setPlanInfo(questionTitle, questionSubtitle, planType);
    }

    @OnClick(R.id.title_back_img)
    public void onViewClicked() {
        finish();
    }
}
