/*
 * Shows one learning plan: the course cover, title and subtitle, a five-column grid of tracks and,
 * once the plan is complete, related courses and certificate loading. handleIntent reads plan_id,
 * and initData, recommendation taps and one EventBus code all call
 * CurrentPlanPresenter.loadCurrentPlan(planId, index). The result arrives in showCurrentPlan and
 * is drawn by bindPlan, which stores currentPlan for the click handler. Certificates requested for
 * a completed plan open PlanCertActivity when showPlanCertificate receives one. The main button
 * either opens PlanChangeDialog or plays the current track, depending on currentPlan's completion.
 */
package com.lanbetra.now.activity.plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.CourseStyle3Adapter;
import com.lanbetra.now.adapter.PlanTrackAdapter;
import com.lanbetra.now.adapter.decoration.LayoutSpacingDecoration;
import com.lanbetra.now.bean.PlanCertificate;
import com.lanbetra.now.bean.PlanCurrent;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.mvp_contract.CurrentPlanContract;
import com.lanbetra.now.mvp_presenter.CurrentPlanPresenter;
import com.lanbetra.now.util.DensityUtil;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.ActivityUtils;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.RoundImageView;
import com.lanbetra.now.view.dialog.PlanChangeDialog;
import com.sflin.csstextview.CSSTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@CreatePresenter(presenter = {CurrentPlanPresenter.class})
public class PlanCurrentActivity extends MvpBaseActivity<CurrentPlanPresenter>
        implements CurrentPlanContract.ICurrentPlanView {
    @BindView(R.id.title_more_txt)
    TextView titleMoreTxt;
    @BindView(R.id.course_img)
    RoundImageView courseImg;
    @BindView(R.id.course_name_txt)
    TextView courseNameTxt;
    @BindView(R.id.course_describe_txt)
    TextView courseDescribeTxt;
    private GridLayoutManager trackLayoutManager;
    private LinearLayoutManager recommendLayoutManager;
    private PlanTrackAdapter planTrackAdapter;
    private CourseStyle3Adapter recommendAdapter;
    //当前展示的计划
    private PlanCurrent currentPlan;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.plan_recommend_recycler)
    RecyclerView recommendRecycler;
    //从Intent传入的计划id
    private int planId;
    //加载计划时传入的索引，默认为-1
    private int trackIndex = -1;
    @BindView(R.id.plan_tips_txt)
    CSSTextView planTipsTxt;
    @BindView(R.id.group_recommend)
    Group recommendLly;
    @BindView(R.id.plan_continue_txt)
    TextView planContinueTxt;
    @BindView(R.id.plan_reply_txt)
    TextView planReplyTxt;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.repeat_listen_tips_txt)
    TextView repeatListenTipsTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBar(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_current;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Reads the id only when the extra exists, and finishes when it reads as -1.
        if (hasIntentExtra("plan_id")) {
            planId = intent.getIntExtra("plan_id", -1);
        }
        if (planId == -1) {
            finish();
        }
    }

    @Override
    protected void initView() {
        titleMoreTxt.setText("历史计划");
        titleMoreTxt.setTextColor(getResources().getColor(R.color.main_color));
        // Five tracks per row, so 12 tracks fill rows of 5, 5 and 2.
        trackLayoutManager = new GridLayoutManager(this, 5);
        recycler.setLayoutManager(trackLayoutManager);
        planTrackAdapter = new PlanTrackAdapter();
        recycler.setAdapter(planTrackAdapter);

        recommendAdapter = new CourseStyle3Adapter();
        recommendAdapter.setSelectMode(true);
        recommendLayoutManager = new LinearLayoutManager(this);
        recommendRecycler.addItemDecoration(new LayoutSpacingDecoration(0, 0,
                DensityUtil.dp2px(10.0F), 0, 0, DensityUtil.dp2px(10.0F)));
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        recommendRecycler.setAdapter(recommendAdapter);
        // The position is that of the tapped recommendation in its adapter, passed as the index
        // together with the unchanged planId.
        recommendAdapter.setOnItemClickListener((adapter, view, position) ->
                onRecommendItemClick(adapter, view, position));
    }

    /**
     * 点击了推荐的某个课程，传递index重新刷新当前计划
     */
    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        getPresenter().loadCurrentPlan(planId, position);
    }

    @Override
    protected void initData() {
        // trackIndex is never reassigned in this class, so this load and the event reload both
        // pass -1.
        getPresenter().loadCurrentPlan(planId, trackIndex);
    }

    private void bindPlan(PlanCurrent plan) {
        // A null plan leaves the screen and currentPlan as they were.
        if (plan == null) {
            return;
        }
        // Stored so onViewClicked can check completion when the main button is tapped.
        this.currentPlan = plan;
        List<Track> tracks = plan.getSection();
        GlideUtils.loadImage(this,
                plan.getCourse().getBody_img_new(), courseImg);
        courseNameTxt.setText(plan.getCourse().getTitle());
        courseDescribeTxt.setText(plan.getCourse().getSubtitle_new());

        //需要将当前章节数据传递给Adapter
        planTrackAdapter.setCourse(plan.getCourse());
        planTrackAdapter.setNewData(tracks);

        // The button text depends only on the first track: "current" gives 开始练习 and any other
        // status gives 继续练习. With no tracks, the reply button and space keep their previous
        // visibility.
        if (tracks != null && tracks.size() > 0) {
            Track track = tracks.get(0);
            //默认隐藏重复练习按钮
            planReplyTxt.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            if ("current".equals(track.getCurrent_status())) {
                planContinueTxt.setText("开始练习");
            } else {
                planContinueTxt.setText("继续练习");
            }
        }

        //如果已经完成该计划了，则需要展示：1、重复练习 2、管理计划按钮 3、练习完成后的adapter展示
        if (plan.getPlan().isComplete_status()) {
            space.setVisibility(View.VISIBLE);
            planReplyTxt.setVisibility(View.VISIBLE);
            planReplyTxt.setText("重复练习");
            planContinueTxt.setText("更改计划");
            recommendLly.setVisibility(View.VISIBLE);
            repeatListenTipsTxt.setVisibility(View.VISIBLE);
            recommendAdapter.setNewData(plan.getRelation_course());
            planTipsTxt.setText(plan.getRelation_question() + " 相关推荐");
            // Passes the question text and the main colour to the CSSTextView, which is given that
            // same text as the leading part of the label.
            planTipsTxt.setTextArrColor(plan.getRelation_question(),
                    getResources().getColor(R.color.main_color));
            //获取计划证书
            getPresenter().loadCertificates(plan.getPlan().getPlan_id(), plan.getCourse().getId());
            CoinRepository.getInstance().syncCoins(true, null);

        } else {
            repeatListenTipsTxt.setVisibility(View.GONE);
            recommendLly.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.title_back_img, R.id.title_more_txt, R.id.plan_continue_txt, R.id.plan_reply_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_more_txt:
                // Opens the completed-course list shown by PlanCourseActivity.
                startActivity(new Intent(this, PlanCourseActivity.class));
                break;
            case R.id.plan_continue_txt:
                //若果计划已经完成，则应该跳转至dialog页面 ，选择是否重新计划
                if (this.currentPlan!=null
                        &&currentPlan.getPlan().isComplete_status()){
                    new PlanChangeDialog()
                            .show(this);
                }else {
                    if (planTrackAdapter != null) {
                        planTrackAdapter.playCurrentTrack();
                    }
                }
                break;
            case R.id.plan_reply_txt:
                //提示已练习完成的课程可点击重复练习
                ToastUtil.showLongToast("点击已练完的课程即可重复练习哦！");
                break;
        }
    }

    @Override
    public void showCurrentPlan(boolean isChangePlan, PlanCurrent plan) {
        this.bindPlan(plan);
        if (isChangePlan) {
            EventBus.getDefault().post(new BaseEvent(1048647));
        }
    }


    @Override
    public void showPlanCertificate(PlanCertificate cert) {
        if (cert != null) {
            startActivity(new Intent(this, PlanCertActivity.class)
                    .putExtra("plan_cert", cert));
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Only code 1048609 triggers a reload of the same plan; other codes are ignored.
        if (event.getCode() == 1048609){
            getPresenter().loadCurrentPlan(planId, trackIndex);
        }
    }
}
