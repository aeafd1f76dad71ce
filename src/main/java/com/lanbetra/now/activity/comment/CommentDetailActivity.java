/*
 * Shows one course comment followed by its replies and lets the user reply, or delete their own
 * replies. loadComments asks CommentRepository for page 1 with an Integer.MAX_VALUE page size, so
 * every reply is requested at once. Each result rebuilds the list with the top comment first,
 * updates the title count and input hint, and is posted on EventBus. A reload follows a
 * pull-to-refresh, a successful delete, a RESULT_OK return from SendCommentActivity on request
 * 10000, and event 1048630. Tapping an item or the send bar goes through onItemSelected, which
 * chooses between a delete prompt and the reply editor.
 */
package com.lanbetra.now.activity.comment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.CommentDetailAdapter;
import com.lanbetra.now.bean.CommentComment;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.manager.CommentRepository;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.dialog.AlertDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:评论详情界面
 */
public class CommentDetailActivity<T> extends MvpBaseActivity {

    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_content_text)
    TextView titleContentText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.comment_txt)
    TextView commentTxt;

    private CommentDetailAdapter adapter;
    private int courseId;
    private CommentCourse.Comment topComment;
    /**
     * Holds mixed types: the top comment at index 0, then the replies. The casts to T are
     * unchecked.
     */
    private List<T> items = new ArrayList<>();
    private int page = 1;
    /**
     * The largest int page size requests all replies in a single page, so page only ever needs to
     * be 1.
     */
    private int pageSize = Integer.MAX_VALUE;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without the extra, courseId stays 0 and that id is sent to the repository.
        if (hasExtra("comment_course_id")) {
            courseId = getIntent().getIntExtra("comment_course_id", 0);
        }
    }

    @Override
    protected void initView() {
        titleBackImg.setImageResource(R.mipmap.icon_back);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        adapter = new CommentDetailAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh reloads and scrolls back to the top.
        refreshLayout.setOnRefreshListener(() -> {
            refreshComments();
        });

        // The adapter's item type is ignored; only the item object decides the action.
        adapter.setListener((itemType, item) -> {
            onItemAction(itemType, item);

        });
    }

    private void refreshComments() {
        loadComments(true);
    }

    private void onItemAction(int itemType, Object item) {
        onItemSelected(item);
    }

    @Override
    protected void initData() {
        loadComments(true);
    }

    /**
     * A reply whose uid, turned into a string (uid 42 becomes "42"), equals the logged-in user id
     * gets a delete prompt using its rid. Any other reply opens the editor with its uid as the fid
     * extra and its fid as the rid extra. The top comment always opens the editor, with user_id as
     * fid and rid 0, even when it is the user's own. Any other object, including a null topComment
     * before the first load, does nothing.
     */
    public void onItemSelected(Object item) {
        if (item instanceof CommentComment.ListBean) {
            CommentComment.ListBean bean = (CommentComment.ListBean) item;
            if (UserManager.getInstance().getUserId().equals("" + bean.getUid())) {
                confirmDelete(2, bean.getRid());
            } else {
                openReplyEditor(bean.getCourse_id(), bean.getComment_id(), bean.getUid(), bean.getFid(), bean.getNickname());
            }
            return;
        }

        if (item instanceof CommentCourse.Comment) {
            CommentCourse.Comment bean = (CommentCourse.Comment) item;
            openReplyEditor(bean.getCourse_id(), bean.getId(), bean.getUser_id(), 0, bean.getNickname());
            return;
        }
    }

    private void confirmDelete(int type, int commentId) {
        AlertDialogFragment.AlertDialogBuilder alertDialogBuilder = new AlertDialogFragment.AlertDialogBuilder();
        // Only the delete button carries an action; the cancel button is added with a null
        // listener.
        alertDialogBuilder.addButton(getString(R.string.delete_txt),
                (View v) -> onDeleteConfirmed(type, commentId, v));
        alertDialogBuilder.addButton(getString(R.string.string_cancel_text), null);
        alertDialogBuilder.build().show(getSupportFragmentManager());
    }


    private void onDeleteConfirmed(int type, int commentId, View v) {
        deleteComment(type, commentId);
    }

    /**
     * 发送删除评论请求
     */
    private void deleteComment(int type, int commentId) {
        // The result object is cast to Boolean. True resets page to 1, reloads and scrolls to the
        // top; false or an error shows the failure toast.
        CommentRepository.getInstance().fetchFlag(type, commentId, new ApiCallback2() {
            @Override
            public void onSuccess(Object o) {
                if ((Boolean) o) {
                    page = 1;
                    loadComments(true);
                    ToastUtil.showToastRes(R.string.string_comment_delete_successful);
                } else {
                    ToastUtil.showToastRes(R.string.string_comment_delete_failed);
                }
            }

            @Override
            public void onError(String str) {
                ToastUtil.showToastRes(R.string.string_comment_delete_failed);
            }
        });
    }

    private void openReplyEditor(int courseId, int commentId, int fid, int rid, String nickname) {
        Intent intent = new Intent(this, SendCommentActivity.class);
        intent.putExtra("comment_type", 2);
        intent.putExtra("comment_course_id", courseId);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("comment_fid", fid);
        intent.putExtra("comment_rid", rid);
        intent.putExtra("reply_nickname", nickname);
        // Request code 10000 is the one onActivityResult checks before reloading.
        startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            loadComments(true);
        }
    }

    private void loadComments(boolean updateScroll) {
        // updateScroll only decides whether the list jumps back to position 0 after the reload.
        CommentRepository.getInstance().fetchComment(courseId, page, pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(Object o) {
                // The refresh spinner stops before the null check, so it stops even when the
                // result is null and the current list is kept.
                hideRefresh();

                CommentComment comment = (CommentComment) o;

                if (comment == null) return;

                topComment = comment.getComment();

                /*** 发送Event */
                EventBus.getDefault().post(new BaseEvent(1048632, comment));

                /*** 更新topComment */
                if (commentTxt != null && titleContentText != null) {
                    commentTxt.setHint(getString(R.string.string_reply_comment) + comment.getComment().getNickname());
                    titleContentText.setText(String.format(getResources().getString(R.string.string_total_reply), comment.getCount()));
                }

                // Rebuilt from scratch on each load. Example: a top comment with 3 replies gives 4
                // items, with the top comment at 0 and the replies at 1 to 3.
                items.clear();
                items.add(0, (T) comment.getComment());
                items.addAll(1, (List<T>) comment.getList());
                adapter.setItems(items);
                if (updateScroll && recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError(String str) {
                hideRefresh();
            }
        });

    }

    private void hideRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*** 恢复草稿 */
        if (commentTxt != null) {
            // Restores the shared draft that SendCommentActivity writes on every keystroke and
            // clears after a successful send.
            commentTxt.setText(App.getInstance().commentDraft);
        }
    }

    @OnClick({R.id.title_back_img, R.id.send_comment_lly})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.send_comment_lly: //发表评论
                // Replies to the top comment. Before the first load topComment is null and the tap
                // does nothing.
                onItemSelected(topComment);
                break;
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getEventCode()) {
            case 1048630: /*** 刷新课程评论*/
                // Reloads for this event without scrolling, so the user keeps their place.
                loadComments(false);
                break;
        }
    }
}
