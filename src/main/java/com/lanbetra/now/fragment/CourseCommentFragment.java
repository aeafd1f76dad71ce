/*
 * Shows the comments on one course as a paged, pull-to-refresh list inside ProductDetailActivity,
 * and lets the user reply to a comment, delete their own or publish a new one. initView wires the
 * RecyclerView and calls loadComments. Its callback merges each page from CommentRepository into
 * the shared comments list and refreshes the wrapping LoadMoreAdapter. The scroll listener and the
 * refresh gesture only move page and call loadComments again. A click records selectedComment and
 * selectedPosition, which onActivityResult and onEventMainThread later patch in place. Results
 * from SendCommentActivity return under request codes 10001 (new comment) and 10002 (reply).
 */
package com.lanbetra.now.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.activity.comment.CommentDetailActivity;
import com.lanbetra.now.activity.comment.SendCommentActivity;
import com.lanbetra.now.adapter.CommentAdapter;
import com.lanbetra.now.adapter.decoration.BottomSpacingDecoration;
import com.lanbetra.now.adapter.loadmore.LoadMoreAdapter;
import com.lanbetra.now.adapter.loadmore.LoadMoreScrollListener;
import com.lanbetra.now.bean.CommentComment;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.manager.CommentRepository;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.dialog.AlertDialogFragment;
import com.lanbetra.now.view.dialog.LoginDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 课程评论
 */
public class CourseCommentFragment extends MvpBaseFragment{

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.course_list)
    RecyclerView courseList;
    @BindView(R.id.comment_empty_txt)
    TextView commentEmptyTxt;
    /**
     * Set from getActivity() in initView; the cast limits this fragment to ProductDetailActivity,
     * whose gestureDetector and floatPlayer it uses.
     */
    public ProductDetailActivity productActivity;

    // UI-related variables
    private CommentAdapter commentAdapter;
    /**
     * Wraps commentAdapter and is the adapter actually set on courseList, so whole-list refreshes
     * go through it; its setState is driven by the scroll listener.
     */
    private LoadMoreAdapter wrapperAdapter;
    private LinearLayoutManager layoutManager;

    // Selected comment info
    private CommentCourse.Comment selectedComment;
    /**
     * Set together with selectedComment on every item click, and read later to refresh that row
     * after a reply result or an update event.
     */
    private int selectedPosition;

    /**
     * sortType and pageSize go unchanged into every fetchCourseComment call; page is 1-based and
     * is the only paging value the listeners move.
     */
    private int sortType = 0;
    private int page = 1;
    private int pageSize = 20;
    /**
     * Total reported by the last successful load; a successful delete lowers it by one, never
     * below zero.
     */
    private int commentTotal;
    /**
     * Also kept in the arguments, so a fragment that the system re-creates reads it back in
     * initView.
     */
    private int courseId;

    private List<CommentCourse.Comment> comments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_comment;
    }

    /**
     * The framework re-creates fragments through this constructor; courseId then comes from the
     * arguments.
     */
    public CourseCommentFragment() {
        super();
    }

    /**
     * courseId is written to the arguments as well, which the framework keeps on re-creation.
     */
    @SuppressLint("ValidFragment")
    public CourseCommentFragment(int courseId) {
        super();
        this.courseId = courseId;
        Bundle args = new Bundle();
        args.putInt("course_id", courseId);
        setArguments(args);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            courseId = getArguments().getInt("course_id");
        }
        productActivity = (ProductDetailActivity) getActivity();

        commentAdapter = new CommentAdapter(productActivity);
        wrapperAdapter = new LoadMoreAdapter(commentAdapter);
        
        layoutManager = new LinearLayoutManager(getActivity());
        courseList.setLayoutManager(layoutManager);
        courseList.addItemDecoration(new BottomSpacingDecoration(20));

        refreshLayout.setColorSchemeResources(R.color.main_color);
        courseList.setAdapter(wrapperAdapter);
        courseList.setNestedScrollingEnabled(true);

        // A pull-to-refresh resets to page 1; both callbacks of loadComments stop the spinner
        // through hideRefreshing.
        refreshLayout.setOnRefreshListener(this::reloadComments);

        courseList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                wrapperAdapter.setState(1);
                // With commentTotal 45 and pageSize 20, the first two scrolls to the end request
                // pages 2 and 3 (20 and then 40 items loaded); the next scroll, with 45 loaded,
                // sets state 3 and sends no request.
                if(comments.size() < commentTotal){
                    page++;
                    loadComments();
                }else{
                    wrapperAdapter.setState(3);
                }
            }
        });

        commentAdapter.setClickListener(this::handleCommentClick);
        
        loadComments();
        initTouchListener();
    }

    private void reloadComments() {
        page = 1;
        loadComments();
    }

    /**
     * The selection is recorded before branching. The reply area opens the comment's detail
     * screen. The other listed areas act only for a logged-in user: for the user's own comment,
     * found by comparing the stored user id string with user_id turned into a string, they offer
     * deletion with type 1; for anyone else's they open the reply screen. Other view ids only
     * update the selection.
     */
    private void handleCommentClick(int viewId, int position, Object item) {
        selectedComment = (CommentCourse.Comment) item;
        this.selectedPosition = position;

        switch (viewId) {
            case R.id.comment_reply_lly:
                openCommentDetail(selectedComment);
                break;

            case R.id.comment_lly:
            case R.id.comment_time:
            case R.id.comment_user_nick:
            case R.id.reply_comment_img:
                if (UserManager.getInstance().isLoggedIn()) {
                    if (UserManager.getInstance().getUserId().equals(selectedComment.getUser_id() + "")) {
                        showDeleteDialog(1, position, selectedComment);
                    } else {
                        replyToComment(selectedComment);
                    }
                } else {
                    LoginDialog.show(getActivity());
                }
                break;
        }
    }

    /**
     * When the host's gestureDetector returns true the event is consumed and the RecyclerView's
     * own touch handling does not run for it.
     */
    private boolean onListTouch(View view, MotionEvent event) {
        return productActivity.gestureDetector.onTouchEvent(event);
    }

    private void initTouchListener() {
        courseList.setOnTouchListener((view, event) -> onListTouch(view, event));
    }

    private void openCommentDetail(CommentCourse.Comment comment) {
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("comment_course_id", comment.getId());
        getActivity().startActivity(intent);
    }

    private void showDeleteDialog(int type, final int position, final CommentCourse.Comment comment) {
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
        builder.addButton(getString(R.string.delete_txt), view -> onDeleteConfirmed(type, position, comment, view));
        builder.addButton(getString(R.string.string_cancel_text), null);
        builder.build().show(getChildFragmentManager());
    }

    private void onDeleteConfirmed(int type, int position, CommentCourse.Comment comment, View view) {
        deleteComment(type, position, comment);
    }

    /**
     * The response is cast to Boolean, with true meaning deleted. On true, the row at the position
     * captured at click time is removed and the whole list is refreshed. On false or on error,
     * only a failure toast is shown.
     */
    private void deleteComment(int type, final int position, CommentCourse.Comment comment) {
        CommentRepository.getInstance().fetchFlag(type, comment.getId(), new ApiCallback2() {
            @Override
            public void onSuccess(Object response) {
                if ((Boolean) response) {
                    ToastUtil.showToastRes(R.string.delete_comment_success);
                    if (commentTotal > 0) {
                        commentTotal--;
                    }
                    comments.remove(position);
                    wrapperAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToastRes(R.string.delete_comment_fail);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastRes(R.string.delete_comment_fail);
            }
        });
    }

    /**
     * 点击评论回复进入评论发送界面。
     */
    public void replyToComment(CommentCourse.Comment comment) {
        // Hides the host's floating player before leaving for the reply screen.
        if(productActivity != null && productActivity.floatPlayer != null) {
            productActivity.floatPlayer.hide();
        }
        // Reply request, comment_type 2: carries the course id, the target comment id, its author
        // as comment_fid and comment_rid 0.
        Intent intent = new Intent(getActivity(), SendCommentActivity.class);
        intent.putExtra("comment_type", 2);
        intent.putExtra("comment_course_id", comment.getCourse_id());
        intent.putExtra("comment_id", comment.getId());
        intent.putExtra("comment_fid", comment.getUser_id());
        intent.putExtra("comment_rid", 0);
        intent.putExtra("reply_nickname", comment.getNickname());
        startActivityForResult(intent, 10002);
    }

    /**
     * 跳转到评论发表界面。
     */
    public void publishComment() {
        // New-comment request, comment_type 1, for this fragment's courseId; addNewComment handles
        // the result.
        Intent intent = new Intent(getActivity(), SendCommentActivity.class);
        intent.putExtra("comment_type", 1);
        intent.putExtra("comment_course_id", courseId);
        startActivityForResult(intent, 10001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reply result: the returned CommentBean goes to the front of selectedComment's replies,
        // creating the list if absent, and the reply count rises by one. Nothing changes without
        // data or without a selection.
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            if (data != null) {
                CommentCourse.Comment.CommentBean commentBean = (CommentCourse.Comment.CommentBean) data.getSerializableExtra("comment_course_comment");
                if (selectedComment != null) {
                    selectedComment.setReplay_count(selectedComment.getReplay_count() + 1);
                    if (selectedComment.getComment_list() == null) {
                        List<CommentCourse.Comment.CommentBean> newCommentList = new ArrayList<>();
                        newCommentList.add(commentBean);
                        selectedComment.setComment_list(newCommentList);
                    } else {
                        selectedComment.getComment_list().add(0, commentBean);
                    }
                    commentAdapter.notifyItemChanged(selectedPosition);
                    wrapperAdapter.notifyItemChanged(selectedPosition);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (data != null) {
                addNewComment(data.getIntExtra("comment_id", 0), data.getStringExtra("comment_content"));
            }
        }
    }

    /**
     * Puts the built comment first and scrolls to the top; the list now has at least one item, so
     * the empty label is hidden.
     */
    private void addNewComment(int id, String content) {
        CommentCourse.Comment comment = CommentCourse.getComment(id, content);
        comments.add(0, comment);
        wrapperAdapter.notifyDataSetChanged();
        courseList.scrollToPosition(0);
        updateEmptyView(comments);
    }

    private void loadComments() {

        // On success the total is replaced by the server count. A response reporting page 1
        // replaces the list, and any later page is appended. A null response leaves list and total
        // unchanged but still rebinds the adapter. An error keeps the loaded items and shows the
        // failure text in the empty label.
        CommentRepository.getInstance().fetchCourseComment(page, pageSize, courseId, sortType, new ApiCallback2<CommentCourse>() {
            @Override
            public void onSuccess(CommentCourse response) {
                hideRefreshing();

                if (response != null) {
                    commentTotal = response.getCount();
                    if (response.getPage() == 1) {
                        comments.clear();
                        comments.addAll(response.getList());
                    } else {
                        comments.addAll(comments.size(), response.getList());
                    }
                }
                commentAdapter.setComments(comments);
                wrapperAdapter.notifyDataSetChanged();

                updateEmptyView(comments);
            }

            @Override
            public void onError(String msg) {
                hideRefreshing();
                // A failed load-more gives its page back, so the next scroll asks for it again.
                if (page > 1) {
                    page--;
                }
                if(commentEmptyTxt != null) {
                    commentEmptyTxt.setVisibility(View.VISIBLE);
                    commentEmptyTxt.setText(getString(R.string.string_get_cmment_failed));
                }
            }
        });
    }

    /**
     * Views are null-checked here and in updateEmptyView because a network callback can arrive
     * after the bindings were cleared.
     */
    private void hideRefreshing() {
        if(refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void updateEmptyView(List<CommentCourse.Comment> comments) {
        if (comments == null || comments.size() < 1) {
            if(commentEmptyTxt != null) {
                commentEmptyTxt.setVisibility(View.VISIBLE);
            }
        } else {
            if(commentEmptyTxt != null) {
                commentEmptyTxt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {

        // Code 1048632 is applied only when its comment has the same id as selectedComment; then
        // the like count, like flag and reply count are copied before the newest reply is added.
        // Code 1048642 reloads from page 1.
        if (event.getCode() == 1048632) {
            CommentComment commentComment = (CommentComment) event.getData();
            if (commentComment == null) {
                return;
            }
            CommentCourse.Comment curComment = commentComment.getComment();
            if (curComment == null) {
                return;
            } else if (selectedComment == null) {
                return;
            } else if (commentComment.getComment().getId() != selectedComment.getId()) {
                return;
            }

            selectedComment.setZan_num(curComment.getZan_num());
            selectedComment.setIs_zan(curComment.isIs_zan());
            selectedComment.setReplay_count(commentComment.getCount());

            applyCommentUpdate(commentComment);

        } else if (event.getCode() == 1048642) {
            page = 1;
            loadComments();
        }
        
    }

    /**
     * Only the first entry of the event's list is used. The row is refreshed even when that list
     * is empty, so the counts copied in onEventMainThread still show.
     */
    private void applyCommentUpdate(CommentComment commentComment) {
        CommentComment.ListBean bean = null;
        if (commentComment.getList() != null && commentComment.getList().size() > 0) {
            bean = commentComment.getList().get(0);
        }

        if (bean != null) {
            CommentCourse.Comment.CommentBean curCommentBean = new CommentCourse.Comment.CommentBean();
            curCommentBean.setIs_manage(bean.getIs_manage());
            curCommentBean.setContent(bean.getContent());
            curCommentBean.setNickname(bean.getNickname());

            if (selectedComment.getComment_list() == null) {
                List<CommentCourse.Comment.CommentBean> commentBeans = new ArrayList<>();
                commentBeans.add(curCommentBean);
                selectedComment.setComment_list(commentBeans);
            } else {
                selectedComment.getComment_list().add(0, curCommentBean);
            }
        }
        commentAdapter.notifyItemChanged(selectedPosition);
        wrapperAdapter.notifyItemChanged(selectedPosition);
    }
}
