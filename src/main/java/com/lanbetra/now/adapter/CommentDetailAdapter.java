/*
 * Lists one comment together with its replies in a RecyclerView whose items may be
 * CommentCourse.Comment or CommentComment.ListBean, checked by type on each bind. A Comment row
 * gets a white background and records its user id in authorUserId. A reply row gets a tinted
 * background and, when it answers someone other than that author, text built from the
 * reply_nickname_comment string. Like taps go to CommentRepository with type 0 and the comment id
 * or type 1 and the reply rid, and a comment like also posts a BaseEvent on EventBus. Reply and
 * content taps both reach the OnItemChildClickListener with the comment_content id.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.bean.CommentComment;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.manager.CommentRepository;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.TimeUtils;
import com.lanbetra.now.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CommentDetailAdapter <T> extends RecyclerView.Adapter<CommentDetailAdapter.ViewHolder> {

    private Context context;
    /**
     * Mixed list of comments and replies; items of any other type get only the two click
     * listeners.
     */
    private List<T> items;
    private OnItemChildClickListener listener;
    /**
     * Zero until a Comment row is bound, then that comment's user id; reply rows compare their fid
     * against whatever value the last bound Comment left here.
     */
    int authorUserId;

    public CommentDetailAdapter(Context context){
        this.context = context;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means layout_ attributes on the item root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // items is non-null here, since getItemCount returns zero while it is null.
        T t = items.get(position);

        if (t instanceof CommentCourse.Comment) {

            CommentCourse.Comment comment = (CommentCourse.Comment) t;
            authorUserId = comment.getUser_id();

            // Both branches set the background, because holders are recycled between comment rows
            // and reply rows.
            holder.commentContentRrl.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.commentUserNick.setText(comment.getNickname());

            //配置文案
            if (comment.getIs_manage() > 0) {
                holder.commentUserNick.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.commentUserNick.setTextColor(context.getResources().getColor(R.color.black_4));
            }

            // The comment text is set as plain text, without HTML parsing, unlike reply rows.
            holder.commentContent.setText(comment.getComment());
            holder.commentTime.setText(TimeUtils.formatTime(comment.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            //评论头像
            GlideUtils.loadImage(context, comment.getAvatar(), holder.commentUserHeadImg);
            //头像挂件
            GlideUtils.loadImage(context, comment.getPendant(), holder.userHeaderPendantImg);
            //赞数量
            holder.zanCountTxt.setText(comment.getZan_num() > 0 ? comment.getZan_num() + "" : "");
            if (comment.isIs_zan()) {
                holder.zanImg.setImageResource(R.mipmap.icon_fav_clicked);
            } else {
                holder.zanImg.setImageResource(R.mipmap.icon_fav_default);
            }
            //赞
            holder.zanImg.setOnClickListener(view -> onCommentZanClick(comment, holder, view));
        } else if (t instanceof CommentComment.ListBean) {
            CommentComment.ListBean list = (CommentComment.ListBean) t;

            holder.commentContentRrl.setBackgroundColor(context.getResources().getColor(R.color.notice_content_bg_color));
            holder.commentUserNick.setText(list.getNickname());

            //文案配置
            if (list.getIs_manage() > 0) {
                holder.commentUserNick.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.commentUserNick.setTextColor(context.getResources().getColor(R.color.black_4));
            }

            String commentStr;
            // For example, with authorUserId 7 a reply whose fid is 9 gets the reply string filled
            // with the escaped fnickname and content, while fid 7 shows only the escaped content.
            if (authorUserId != list.getFid()) {
                commentStr = String.format(context.getString(R.string.reply_nickname_comment), htmlText(list.getFnickname()), htmlText(list.getContent()));
            } else {
                commentStr = htmlText(list.getContent());
            }

            // fromHtml applies any markup in the string resource, while the escaped user text
            // shows literally.
            holder.commentContent.setText(Html.fromHtml(commentStr));
            holder.commentTime.setText(TimeUtils.formatTime(list.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            //评论头像
            GlideUtils.loadCircleImage(context, list.getAvatar(), holder.commentUserHeadImg);
            // Reply rows have no pendant, so the image is cleared; otherwise a recycled holder
            // would keep a comment's pendant.
            holder.userHeaderPendantImg.setImageDrawable(null);
            //点赞
            holder.zanCountTxt.setText(list.getZan_num() > 0 ? list.getZan_num() + "" : "");
            if (list.isIs_zan()) {
                holder.zanImg.setImageResource(R.mipmap.icon_fav_clicked);
            } else {
                holder.zanImg.setImageResource(R.mipmap.icon_fav_default);
            }
            //赞
            holder.zanImg.setOnClickListener(view -> onReplyZanClick(list, holder, view));
        }
        //回复
        holder.replyCommentImg.setOnClickListener(view -> onReplyClick(t, view));
        //评论内容
        holder.commentContentRrl.setOnClickListener(view -> onContentClick(t, view));
    }

    private static String htmlText(Object text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private void onCommentZanClick(CommentCourse.Comment comment, ViewHolder holder, View view) {
        // Type 0 with the comment id matches the call CommentAdapter makes for the same comment.
        CommentRepository.getInstance().fetchStatus(0, comment.getId(), new ApiCallback2() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(Object o) {
                // Status 1 lowers the count and shows the plain icon, 2 raises it and shows the
                // filled one, and 0 leaves the row alone.
                int status = (int) o;
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        comment.setZan_num(comment.getZan_num() - 1);
                        holder.zanImg.setImageResource(R.mipmap.icon_fav_default);
                        holder.zanCountTxt.setText(comment.getZan_num() > 0 ? comment.getZan_num() + "" : "");
                        // Posts a BaseEvent with this code on the default EventBus after each
                        // change, so subscribers elsewhere can react to the new like count.
                        EventBus.getDefault().post(new BaseEvent(1048630));
                        break;
                    case 2:
                        comment.setZan_num(comment.getZan_num() + 1);
                        holder.zanImg.setImageResource(R.mipmap.icon_fav_clicked);
                        holder.zanCountTxt.setText(comment.getZan_num() > 0 ? comment.getZan_num() + "" : "");
                        EventBus.getDefault().post(new BaseEvent(1048630));
                        break;
                }
            }
        });
    }

    private void onReplyZanClick(CommentComment.ListBean list, ViewHolder holder, View view) {
        // A logged-out user is sent to LoginActivity and no request is made.
        if (!UserManager.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        // Type 1 with the reply's rid, not its id, selects a reply like.
        CommentRepository.getInstance().fetchStatus(1, list.getRid(), new ApiCallback2() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(Object o) {
                int status = (int) o;
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        // Only the count and icon change here; is_zan on the reply is left as it
                        // was.
                        list.setZan_num(list.getZan_num() - 1);
                        holder.zanImg.setImageResource(R.mipmap.icon_fav_default);
                        holder.zanCountTxt.setText(list.getZan_num() > 0 ? list.getZan_num() + "" : "");
                        break;
                    case 2:
                        list.setZan_num(list.getZan_num() + 1);
                        holder.zanImg.setImageResource(R.mipmap.icon_fav_clicked);
                        holder.zanCountTxt.setText(list.getZan_num() > 0 ? list.getZan_num() + "" : "");
                        break;
                }
            }
        });
    }

    private void onReplyClick(T t, View view) {
        // Reports the comment_content id, the same id as a content tap, with the tapped item.
        listener.onClick(R.id.comment_content, t);
    }

    private void onContentClick(T t, View view) {
        // Shares the comment_content id with onReplyClick, so the listener sees both taps the same
        // way.
        listener.onClick(R.id.comment_content, t);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until setItems supplies one.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the nine row views, filled by ButterKnife.bind through
     * CommentDetailAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_user_head_img)
        CircleImageView commentUserHeadImg;
        @BindView(R.id.user_head_pendant_img)
        ImageView userHeaderPendantImg;
        @BindView(R.id.comment_user_nick)
        TextView commentUserNick;
        @BindView(R.id.comment_time)
        TextView commentTime;
        @BindView(R.id.comment_content)
        TextView commentContent;
        @BindView(R.id.comment_content_rrl)
        RelativeLayout commentContentRrl;
        @BindView(R.id.reply_comment_img)
        ImageView replyCommentImg;
        @BindView(R.id.zan_count_txt)
        TextView zanCountTxt;
        @BindView(R.id.zan_count_img)
        ImageView zanImg;

        ViewHolder(View view) {
            super(view);
            // The returned Unbinder is dropped, so the views stay bound for the holder's life.
            ButterKnife.bind(this, view);
        }
    }
}
