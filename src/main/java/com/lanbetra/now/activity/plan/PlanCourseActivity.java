/*
 * Lists the user's completed plan courses with spacing between items, or an empty view when there
 * are none. initView sets up the adapter and spacing. initData calls getCompletedPlanCourses
 * through Retrofit with a thread transformer and bindToLifecycle, then fills the adapter or shows
 * the empty view. No presenter is used; the only other action is the back button.
 */
package com.lanbetra.now.activity.plan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.CourseVLStyleAdapter;
import com.lanbetra.now.adapter.decoration.LayoutSpacingDecoration;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DensityUtil;

import java.util.List;

public class PlanCourseActivity extends MvpBaseActivity {

    @BindView(R.id.title_content_text)
    TextView titleContentText;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    private CourseVLStyleAdapter courseAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_course;
    }

    @Override
    protected void initView() {
        titleContentText.setText("历史计划");
        courseAdapter = new CourseVLStyleAdapter();
        // Two of the six spacing values are 10dp converted to pixels, so the gaps scale with
        // screen density.
        recycler.addItemDecoration(new LayoutSpacingDecoration(0, 0,
                0, DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(10.0F)));
        recycler.setAdapter(courseAdapter);
    }

    @Override
    protected void initData() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getCompletedPlanCourses()
                .compose(IoMainTransformers.ioToMain())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<Course>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<Course>> result) {
                        // A null or empty result shows the empty view and leaves the adapter
                        // unchanged.
                        if (result.getResult() == null
                                || result.getResult().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        emptyView.setVisibility(View.GONE);
                        courseAdapter.setNewData(result.getResult());
                    }

                    // Keeps the parent's message handling and also shows the empty view whenever
                    // the observer reports a message this way.
                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @OnClick(R.id.title_back_img)
    public void onViewClicked() {
        finish();
    }
}
