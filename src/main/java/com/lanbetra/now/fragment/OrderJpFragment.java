/*
 * Shows a pull-to-refresh list of courses from OrderKindPresenter, loaded with the key
 * "teacher_course" and drawn by CourseJpAdapter. initView builds the adapter and wires the swipe
 * layout. initData then asks the presenter for the first load, and each swipe asks for another.
 * Each result comes back through showOrderCourses, which stops the spinner and then shows either
 * the rows or the empty panel with its message. The four view fields are filled by
 * OrderJpFragment_ViewBinding, so they must be bound before initView runs.
 */
package com.lanbetra.now.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.adapter.CourseJpAdapter;
import com.lanbetra.now.adapter.decoration.LayoutSpacingDecoration;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.mvp_contract.OrderKindContract;
import com.lanbetra.now.mvp_presenter.OrderKindPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :我报名的jp
 *
 **/
@CreatePresenter(presenter = OrderKindPresenter.class)
public class OrderJpFragment extends MvpBaseFragment<OrderKindPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, OrderKindContract.IOrderView {
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.plan_empty_rrl)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.empty_txt)
    TextView mTextView;

    /**
     * Created in initView; showOrderCourses uses it with no null check, so a result must not
     * arrive before initView has run.
     */
    private CourseJpAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kinds_of_order;
    }

    @Override
    protected void initView() {
        adapter = new CourseJpAdapter(true);
        mRecyclerView.setAdapter(adapter);
        // Tints the refresh spinner with the app's main colour.
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addItemDecoration(new LayoutSpacingDecoration(0, 28, 0, 28, 0, 0));

    }

    @Override
    public void initData() {
        // The base setup runs first, so it is done before the load request goes out.
        super.initData();
        getPresenter().loadCourses("teacher_course");
    }

    /**
     * 返回订单数据
     * @param courses
     */
    @Override
    public void showOrderCourses(List<Course> courses) {
        // This runs before the branch, so the spinner stops whether the result is empty or not.
        stopRefreshing();
        // Null and empty count the same. The adapter is cleared here, so no rows from an earlier
        // load stay under the empty view.
        if (courses == null || courses.size() == 0) {
            adapter.setNewData(new ArrayList<Course>());
            mRelativeLayout.setVisibility(View.VISIBLE);
            mTextView.setText(getString(R.string.string_has_no_order));
            return;
        }
        adapter.setNewData(courses);
        // Hides the panel again when an earlier load was empty; otherwise it would stay over the
        // new rows.
        mRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Same key as initData.
        getPresenter().loadCourses("teacher_course");
    }

    /**
     * Calling setRefreshing(false) when no refresh is running just leaves the spinner hidden.
     */
    public void stopRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

}
