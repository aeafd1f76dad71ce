/*
 * Shows the course's user comments in a RecyclerView, one row per CommentCourse.Comment.
 * setComments swaps in a new list and redraws. onBindViewHolder fills in the nickname, text, time,
 * like count, avatar and pendant, plus a one-reply preview when the comment has replies. It also
 * attaches click handlers that report the tapped view's id, the row position and the comment to
 * the OnPositionClickListener. The like button additionally toggles the like through
 * CommentRepository and updates both the comment object and the row from the returned status. The
 * listener must be set before rows are tapped, because every handler calls it directly.
 */
package com.lanbetra.now.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.R;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.manager.CommentRepository;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.TimeUtils;
import com.lanbetra.now.view.CircleImageView;
import com.lanbetra.now.view.dialog.LoginDialog;

import java.util.List;

/**
 * <p>课程用户评论适配</p>
 */

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in; null until setComments is called, and getItemCount then
     * reports zero rows.
     */
    private List<CommentCourse.Comment> comments;
    private AppCompatActivity activity;
    private OnPositionClickListener clickListener;

    public CommentAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setComments(List<CommentCourse.Comment> comments) {
        this.comments = comments;
        // Redraws every row, since the new list may differ from the old one in any position.
        this.notifyDataSetChanged();
    }

    public void setClickListener(OnPositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout_ attributes on the item layout's root are not
        // applied to the row.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_course_comment_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // comments is non-null here, because getItemCount returns zero while it is null and no
        // rows are bound then.
        final CommentCourse.Comment comment = comments.get(position);
        // For a null entry, the recycled holder keeps the texts and images of whatever row it
        // showed before; only the listeners below are reset.
        if (comment != null) {
            holder.commentUserNickName.setText(comment.getNickname());
            //添加是否是管理员的标志位
            if (comment.getIs_manage() > 0) {
                // is_manage above zero marks a manager, whose nickname is drawn in the main colour
                // instead of the default dark grey.
                holder.commentUserNickName.setTextColor(activity.getResources().getColor(R.color.main_color));
            } else {
                holder.commentUserNickName.setTextColor(activity.getResources().getColor(R.color.black_4));
            }
            // A null comment shows as an empty string; leading and trailing whitespace is trimmed
            // away.
            String commentStr = comment.getComment() == null ? "" : comment.getComment().trim();
            holder.expandableTextView.setText(commentStr);
            // Reformats created_at from the pattern with seconds to the one without, as given by
            // the two pattern arguments.
            holder.commentTime.setText(TimeUtils.formatTime(comment.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            //评论点赞数量
            holder.zanCountTxt.setText(comment.getZan_num() > 0 ? comment.getZan_num() + "" : "");
            // is_zan tells whether the current user has already liked this comment, which picks
            // the filled or plain icon.
            if (comment.isIs_zan()) {
                holder.zanCountImg.setImageResource(R.mipmap.icon_fav_clicked);
            } else {
                holder.zanCountImg.setImageResource(R.mipmap.icon_fav_default);
            }
            //评论者头像
            GlideUtils.loadImage(activity, comment.getAvatar(), holder.commentUserHeadImg);
            //头像挂件
            GlideUtils.loadImage(activity, comment.getPendant(), holder.userHeaderPendantImg);
            //显示回复
            if (comment.getReplay_count() < 1) {
                //回复隐藏
                holder.commentReplyLly.setVisibility(View.GONE);
            } else {
                // The preview uses only the first entry of comment_list, while the count line
                // below uses replay_count.
                CommentCourse.Comment.CommentBean commentBean = null;
                if (comment.getComment_list() != null && comment.getComment_list().size() > 0) {
                    commentBean = comment.getComment_list().get(0);
                }
                // If replay_count says there are replies but comment_list is null or empty, the
                // reply area is hidden as in the zero-reply case.
                if (commentBean != null) {
                    holder.commentReplyLly.setVisibility(View.VISIBLE);
                    //回复昵称
                    String replyNickStr;
                    //管理者评论字体颜色
                    if (commentBean.getIs_manage() > 0) {
                        // Both nickname and content go through htmlText before being wrapped in
                        // font markup, so the user's own text cannot add tags; managers get a teal
                        // name, others a grey one.
                        replyNickStr = "<font color=\"#1ECBD3\">" + htmlText(commentBean.getNickname()) + ":</font>" + htmlText(commentBean.getContent());
                    } else {
                        replyNickStr = "<font color=\"#444\">" + htmlText(commentBean.getNickname()) + ":</font>" + htmlText(commentBean.getContent());
                    }
                    // Html.fromHtml turns the font tag into a coloured span, so only the
                    // "nickname:" part is coloured.
                    holder.commentReplyTxt.setText(Html.fromHtml(replyNickStr));
                    // Shows the total reply count, not the preview's size; for example
                    // replay_count 5 with one preview entry shows "共5条回复>".
                    holder.commentReplyCountTxt.setText("共" + comment.getReplay_count() + "条回复>");
                } else {
                    holder.commentReplyLly.setVisibility(View.GONE);
                }
            }
        }
        //点赞
        holder.zanCountImg.setOnClickListener(view -> onZanClick(position, comment, holder, view));
        //回复
        holder.replyCommentImg.setOnClickListener(view -> onReplyImgClick(position, comment, view));
        //评论内容
        holder.replyCommentImg.setOnClickListener(view -> onCommentBodyClick(position, comment, view));
        //评论区内容
        holder.commentLly.setOnClickListener(view -> onCommentLayoutClick(position, comment, view));
        //昵称
        holder.commentUserNickName.setOnClickListener(view -> onNickClick(position, comment, view));
        //时间
        holder.commentTime.setOnClickListener(view -> onTimeClick(position, comment, view));
        //回复区域
        holder.commentReplyLly.setOnClickListener(view -> onReplyLayoutClick(position, comment, view));
    }

    private void onZanClick(int position, CommentCourse.Comment comment, ViewHolder holder, View view) {
        // The listener hears the tap before the login check, so it is notified even when a
        // logged-out user only gets the login dialog.
        clickListener.onClick(R.id.zan_count_img, position, comment);
        //未登录点击登录
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialog.show(activity);
            return;
        }
        //点赞接口
        CommentRepository.getInstance().fetchStatus(0, comment.getId(), new ApiCallback2() {
            // Errors are dropped, so the row and the comment stay as they were.
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(Object o) {
                // The result is cast to an int status: 0 changes nothing, 1 is handled as an
                // unlike and 2 as a like.
                int status = (int) o;
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        // The count is lowered and is_zan cleared, for example zan_num 1 becomes
                        // 0, and the count text then turns empty.
                        comment.setZan_num(comment.getZan_num() - 1);
                        comment.setIs_zan(false);
                        holder.zanCountImg.setImageResource(R.mipmap.icon_fav_default);
                        holder.zanCountTxt.setText(comment.getZan_num() > 0 ? comment.getZan_num() + "" : "");
                        break;
                    case 2:
                        // The count is raised and is_zan set, so a later rebind from this same
                        // object shows the liked state.
                        comment.setZan_num(comment.getZan_num() + 1);
                        comment.setIs_zan(true);
                        holder.zanCountImg.setImageResource(R.mipmap.icon_fav_clicked);
                        holder.zanCountTxt.setText(comment.getZan_num() > 0 ? comment.getZan_num() + "" : "");
                        break;
                }
            }
        });
    }

    /**
     * String.valueOf turns null into the text "null" before escaping; htmlEncode escapes
     * characters such as <, >, & and quotes, so "a<b" becomes "a&lt;b".
     */
    private static String htmlText(Object text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private void onReplyImgClick(int position, CommentCourse.Comment comment, View view) {
        clickListener.onClick(R.id.reply_comment_img, position, comment);
    }

    private void onCommentBodyClick(int position, CommentCourse.Comment comment, View view) {
        // Reports the same comment_lly id as onCommentLayoutClick, so the listener cannot tell
        // these two taps apart.
        clickListener.onClick(R.id.comment_lly, position, comment);
    }

    private void onCommentLayoutClick(int position, CommentCourse.Comment comment, View view) {
        clickListener.onClick(R.id.comment_lly, position, comment);
    }

    private void onNickClick(int position, CommentCourse.Comment comment, View view) {
        clickListener.onClick(R.id.comment_user_nick, position, comment);
    }

    private void onTimeClick(int position, CommentCourse.Comment comment, View view) {
        clickListener.onClick(R.id.comment_time, position, comment);
    }

    private void onReplyLayoutClick(int position, CommentCourse.Comment comment, View view) {
        // Tapping the reply preview reports comment_reply_lly, which the listener can use to open
        // the full reply list.
        clickListener.onClick(R.id.comment_reply_lly, position, comment);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until setComments supplies one.
        if (comments == null) {
            return 0;
        } else {
            return comments.size();
        }
    }

    /**
     * Holds the thirteen row views; ButterKnife.bind fills the fields through
     * CommentAdapter$ViewHolder_ViewBinding, matching each by the id in its annotation.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_user_head_img)
        CircleImageView commentUserHeadImg;
        @BindView(R.id.user_head_pendant_img)
        ImageView userHeaderPendantImg;
        @BindView(R.id.comment_user_nick)
        TextView commentUserNickName;
        @BindView(R.id.comment_lly)
        LinearLayout commentLly;
        @BindView(R.id.expandable_txt)
        TextView expandableTextView;
        @BindView(R.id.comment_time)
        TextView commentTime;
        @BindView(R.id.comment_reply_lly)
        LinearLayout commentReplyLly;
        @BindView(R.id.comment_reply)
        TextView commentReplyTxt;
        @BindView(R.id.comment_reply_count_txt)
        TextView commentReplyCountTxt;
        @BindView(R.id.zan_count_lly)
        RelativeLayout zanCountLly;
        @BindView(R.id.zan_count_img)
        ImageView zanCountImg;
        @BindView(R.id.zan_count_txt)
        TextView zanCountTxt;
        @BindView(R.id.reply_comment_img)
        ImageView replyCommentImg;

        ViewHolder(View view) {
            super(view);
            // The Unbinder returned by bind is not kept, so the fields stay bound for the whole
            // life of the holder.
            ButterKnife.bind(this, view);
        }
    }
}
