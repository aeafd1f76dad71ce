/*
 * Shows a pull-to-refresh list of courses from OrderKindPresenter, loaded with the key "course"
 * and drawn by CourseVLStyleAdapter. initView wires the views and starts the first load, and each
 * swipe calls loadCourses again. The presenter hands results to showOrderCourses. For a non-empty
 * result it fills the adapter and starts a coin sync through CoinRepository. When that sync
 * succeeds, the callback redraws every row of the list already shown. For an empty result it
 * clears the list and shows the empty panel instead.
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
import com.lanbetra.now.adapter.CourseVLStyleAdapter;
import com.lanbetra.now.adapter.decoration.LayoutSpacingDecoration;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.mvp_contract.OrderKindContract;
import com.lanbetra.now.mvp_presenter.OrderKindPresenter;
import com.lanbetra.now.net.ApiCallback2;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :我的报名Fragment
 *
 **/
@CreatePresenter(presenter = OrderKindPresenter.class)
public class OrderNormalFragment extends MvpBaseFragment<OrderKindPresenter> implements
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
     * Set in initView; the sync callback checks it for null, but showOrderCourses does not.
     */
    CourseVLStyleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kinds_of_order;
    }

    @Override
    protected void initView() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        mRefreshLayout.setOnRefreshListener(this);
        adapter = new CourseVLStyleAdapter();
        mRecyclerView.setAdapter(adapter);

        // The spacing values differ from the jp list, which passes 28 in both the second and
        // fourth places.
        mRecyclerView.addItemDecoration(new LayoutSpacingDecoration(0, 0, 0, 25, 0, 0));

        // The first load runs here, at view setup, rather than in initData as in the jp list.
        getPresenter().loadCourses("course");
    }

    /**
     * 返回订单数据
     * @param courses
     */
    @Override
    public void showOrderCourses(List<Course> courses) {
        // Stops the spinner before either branch, so a swipe always ends when a result arrives.
        stopRefreshing();
        // Null and empty count the same. The old rows are cleared from the adapter, and no coin
        // sync is started.
        if (courses == null || courses.size() == 0) {
            adapter.setNewData(new ArrayList<Course>());
            mRelativeLayout.setVisibility(View.VISIBLE);
            mTextView.setText(getString(R.string.string_has_no_order));
            return;
        }
        adapter.setNewData(courses);
        mRelativeLayout.setVisibility(View.GONE);

        // This runs after every non-empty load, pull refreshes included, so each refresh starts
        // its own sync.
        observeDataChanges();
    }

    /**
     * No new data is passed in: notifyDataSetChanged makes the adapter rebind all rows from the
     * list it already holds.
     */
    private void observeDataChanges() {
        // Refresh the list once the sync call succeeds
        CoinRepository.getInstance().syncCoins(true, new ApiCallback2() {
            @Override
            public void onSuccess(Object o) {
                // Guards the async callback; adapter is only set once initView has run.
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // When the views are not bound, mRefreshLayout is null and the swipe starts no load.
        if (mRefreshLayout != null) {
            getPresenter().loadCourses("course");
        }
    }

    public void stopRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }
}
