/*
 * Shows a paged list of notices with pull-to-refresh and scroll-triggered loading of further
 * pages. Every load goes through the presenter, and results come back in showNotice. showNotice
 * merges each page into the shared notices list, updates page and totalCount, and switches between
 * the list and the empty layout. Tapping an item asks the presenter to check that item's status. A
 * successful check posts an event that onEventMainThread answers by reloading page 1.
 */
package com.lanbetra.now.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.NoticeAdapter;
import com.lanbetra.now.adapter.loadmore.LoadMoreAdapter;
import com.lanbetra.now.adapter.loadmore.LoadMoreScrollListener;
import com.lanbetra.now.bean.Notice;
import com.lanbetra.now.mvp_contract.NoticeContract;
import com.lanbetra.now.mvp_presenter.NoticePresenter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@CreatePresenter(presenter = {NoticePresenter.class})
public class NoticeActivity extends MvpBaseActivity<NoticePresenter> implements NoticeContract.INoticeView {
    ImageView backImage;
    TextView titleText;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout emptyLayout;
    TextView emptyText;
    private NoticeAdapter noticeAdapter;
    private LoadMoreAdapter wrapperAdapter;
    // Total count from the last non-null result; onLoadMore compares notices.size() with it to
    // decide whether another page exists.
    private int totalCount;


    // The one list that all pages accumulate into; the same list object is handed to the adapter
    // after every result.
    private List<Notice.ListBean> notices = new ArrayList<>();
    // The highest page merged so far; it drops back to 1 on refresh or on the status event.
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        setupViews();
    }

    @Override
    protected void initData() {

    }

    protected void setupViews() {
        backImage = findView(R.id.title_back_img);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        titleText = findView(R.id.title_content_text);
        refreshLayout = findView(R.id.swipe_layout);
        recyclerView = findView(R.id.recycler_view);
        emptyLayout = findView(R.id.plan_empty_rrl);
        emptyText = findView(R.id.empty_txt);
        emptyText.setText(getString(R.string.string_look_plan_after_login));

        titleText.setText(R.string.notice_msg_txt);
        emptyText.setText(R.string.empty_txt);

        refreshLayout.setColorSchemeResources(R.color.main_color);
        noticeAdapter = new NoticeAdapter(this);
        wrapperAdapter = new LoadMoreAdapter(noticeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wrapperAdapter);
        // Pull-to-refresh reloads from page 1, and the page-1 branch of showNotice then replaces
        // the list.
        refreshLayout.setOnRefreshListener(() -> NoticeActivity.this.refreshList());

        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // 加载中
                wrapperAdapter.setState(1);
                // Example: with totalCount 25, page 2 and 20 items loaded, page 3 is requested;
                // once 25 items are loaded, the footer state is set to 3 and nothing is requested.
                if (notices.size() < totalCount) {
                    // page advances only once showNotice receives the next page's items.
                    loadPage(page + 1, pageSize);
                } else {
                    // 没有更多数据
                    wrapperAdapter.setState(3);
                }
            }
        });
        // The adapter's object must be an Integer, because loadPageFromObject casts it to int; a
        // null throws NullPointerException and other types throw ClassCastException.
        noticeAdapter.setListener((position, object) -> NoticeActivity.this.loadPageFromObject(position, object));
        // Initial load; its result arrives later through showNotice.
        loadPage(page, pageSize);
    }

    private void refreshList() {
        page = 1;
        loadPage(page, pageSize);
    }

    private void loadPageFromObject(int position, Object object) {
        getPresenter().checkNoticeStatus((int) object);
    }


    // The parameter shadows the page field, so requesting a page does not change the field.
    private void loadPage(int page, int page_size) {
        getPresenter().loadNotices(page, page_size);
    }

    // Guarded so results that were not started by a pull gesture leave the refresh spinner alone.
    private void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNotice(boolean is_first_load, Notice result) {
        stopRefreshing();
        // 加载完成
        wrapperAdapter.setState(2);
        if (result != null) {
            totalCount = result.getCount();
            // Page 1 always replaces the list, whether it came from the first load, a refresh or
            // the status event.
            if (result.getPage() == 1) {
                notices.clear();
                notices.addAll(result.getList());
            } else if (result.getPage() == page + 1) {
                notices.addAll(notices.size(), result.getList());
                // An empty page leaves page unchanged, so the next scroll requests the same page
                // number again.
                if (!result.getList().isEmpty()) {
                    page = result.getPage();
                }
            }
            noticeAdapter.setNotices(notices);
            // The RecyclerView is bound to the wrapper, so the wrapper is the adapter that gets
            // notified.
            wrapperAdapter.notifyDataSetChanged();

            if (emptyLayout != null && refreshLayout != null) {
                if (notices == null || notices.size() < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null result hides the list even when earlier pages were already shown.
            if (emptyLayout != null && refreshLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showNoticeState(boolean is_success) {
        if (is_success) {
            // The same code is matched in onEventMainThread, so a successful status check leads to
            // a page-1 reload.
            EventBus.getDefault().post(new BaseEvent(1048629));
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // The isFinishing check stops a reload from starting while the activity is closing.
        if (event.getCode() == 1048629 && !isFinishing()) {
            page = 1;
            loadPage(page, pageSize);
        }
    }

}
