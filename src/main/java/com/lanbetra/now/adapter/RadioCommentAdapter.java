/*
 * Shows a sectioned list of title rows and comment rows, split into a hot group and a general
 * group by each section's isHot flag. Like taps go through the comment repository. When the server
 * reports a change, the clicked comment and the same comment in the other group are both updated,
 * then the list is redrawn. Taps on the reply icon, content, nickname or time first record the
 * row's data position in a shared field, then go to one handler. That handler offers deletion for
 * the user's own comment, calls the listener for other logged-in users, and asks everyone else to
 * log in.
 */
package com.lanbetra.now.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.comment.CommentDetailActivity;
import com.lanbetra.now.adapter.base_adapter.BaseRcViewHolder;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.bean.RadioCommentSection;
import com.lanbetra.now.manager.CommentRepository;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.TimeUtils;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.dialog.AlertDialogFragment;
import com.lanbetra.now.view.dialog.LoginDialog;

import java.util.List;

public class RadioCommentAdapter extends BaseSectionQuickAdapter<RadioCommentSection, BaseRcViewHolder> {

    /**
     * Index in getData() of the comment that findComment matched most recently.
     */
    int foundPosition;
    /**
     * Called with the data position and the section when a logged-in user taps a comment written
     * by someone else.
     */
    private com.lanbetra.now.adapter.OnItemClickListener listener;
    /**
     * Data position (adapter position less the header views) of the clicked row, set just before
     * the reply, content, nick and time handlers run.
     */
    private int adapterPosition;

    /**
     * The list mixes header sections, which use the title layout, and comment sections, which use
     * the comment item layout.
     */
    public RadioCommentAdapter(List data) {
        super(R.layout.layout_course_comment_item, R.layout.layout_radio_comment_title, data);
    }

    @Override
    protected void convertHead(BaseRcViewHolder helper, RadioCommentSection item) {
        bindHeader(helper, item);

    }

    @Override
    protected void convert(BaseRcViewHolder holder, RadioCommentSection item) {
        bindComment(holder, item);
    }

    public void setListener(com.lanbetra.now.adapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    protected void bindHeader(BaseRcViewHolder holder, RadioCommentSection item) {
        holder.setText(R.id.comment_title_txt, item.header);
    }

    protected void bindComment(BaseRcViewHolder holder, RadioCommentSection item) {
        ImageView avatar_img = holder.getView(R.id.comment_user_head_img);
        ImageView user_head_pendant_img = holder.getView(R.id.user_head_pendant_img);
        TextView nick_txt = holder.getView(R.id.comment_user_nick);
        LinearLayout open_lly = holder.getView(R.id.comment_lly);
        TextView content_txt = holder.getView(R.id.expandable_txt);
        TextView time_txt = holder.getView(R.id.comment_time);

        LinearLayout reply_lly = holder.getView(R.id.comment_reply_lly);
        TextView reply_txt = holder.getView(R.id.comment_reply);
        TextView reply_sum_txt = holder.getView(R.id.comment_reply_count_txt);
        ImageView zan_img = holder.getView(R.id.zan_count_img);
        TextView zan_sum_txt = holder.getView(R.id.zan_count_txt);
        ImageView reply_img = holder.getView(R.id.reply_comment_img);

        // These checks come after the views are looked up but before any view is set or any click
        // listener is wired.
        if (item == null) return;
        CommentCourse.Comment bean = item.t;
        if (bean == null) return;

        if (bean != null) {
            nick_txt.setText(bean.getNickname());
            // A positive is_manage value marks a manager, whose nickname is drawn in the main
            // color.
            if (bean.getIs_manage() > 0) {
                nick_txt.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else {
                nick_txt.setTextColor(mContext.getResources().getColor(R.color.black_4));
            }
            content_txt.setText(bean.getComment() == null ? "" : bean.getComment().trim());
            // Reformats the stored timestamp from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm, which
            // drops the seconds.
            time_txt.setText(TimeUtils.formatTime(bean.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));


            // A like count of zero or less shows as empty text rather than "0".
            zan_sum_txt.setText(bean.getZan_num() > 0 ? bean.getZan_num() + "" : "");
            if (bean.isIs_zan()) {
                zan_img.setImageResource(R.mipmap.icon_fav_clicked);
            } else {
                zan_img.setImageResource(R.mipmap.icon_fav_default);
            }

            GlideUtils.loadImage(mContext, bean.getAvatar(), avatar_img);
            GlideUtils.loadImage(mContext, bean.getPendant(), user_head_pendant_img);

            // The reply preview is hidden when the reply count is below 1. With a positive count
            // but no first entry in comment_list, this branch leaves the preview's visibility as
            // it was.
            if (bean.getReplay_count() < 1) {
                reply_lly.setVisibility(View.GONE);
            } else {
                CommentCourse.Comment.CommentBean replyData = null;
                if (bean.getComment_list() != null && bean.getComment_list().size() > 0) {
                    replyData = bean.getComment_list().get(0);
                }
                if (replyData != null) {
                    reply_lly.setVisibility(View.VISIBLE);
                    // Only the first reply is previewed. Its nickname is colored by that reply's
                    // own is_manage value, and the whole string is parsed as HTML.
                    String manage_format = "<font color=\"#1ECBD3\">" + replyData.getNickname() + ":</font>" + replyData.getContent();
                    String normal_format = "<font color=\"#444\">" + replyData.getNickname() + ":</font>" + replyData.getContent();
                    Spanned text = Html.fromHtml(replyData.getIs_manage() > 0 ? manage_format : normal_format);
                    reply_txt.setText(text);
                    reply_sum_txt.setText("共" + bean.getReplay_count() + "条回复>");
                }
            }
        }

        // An effectively final copy of bean, so the click lambdas below can capture it.
        CommentCourse.Comment finalBean = bean;
        zan_img.setOnClickListener(v -> toggleZan(finalBean, zan_img, zan_sum_txt, item, v));
        // The data index is computed when the tap happens, as the holder's current adapter
        // position minus the header view count. For example, adapter position 3 with one header
        // view gives 2. The value goes into a field that all four handlers then read.
        reply_img.setOnClickListener(v -> { adapterPosition = holder.getAdapterPosition() - getHeaderLayoutCount(); onReplyClick(item, v); });
        open_lly.setOnClickListener(v -> { adapterPosition = holder.getAdapterPosition() - getHeaderLayoutCount(); onContentClick(item, v); });
        nick_txt.setOnClickListener(v -> { adapterPosition = holder.getAdapterPosition() - getHeaderLayoutCount(); onNickClick(item, v); });
        time_txt.setOnClickListener(v -> { adapterPosition = holder.getAdapterPosition() - getHeaderLayoutCount(); onTimeClick(item, v); });
        // Tapping the reply preview opens the detail screen for this comment, whatever the login
        // state.
        reply_lly.setOnClickListener(v -> openDetail(finalBean, v));
    }

    /**
     * Without a login, this only shows the login dialog. mContext must be an Activity for the cast
     * to succeed.
     */
    private void toggleZan(CommentCourse.Comment finalBean, ImageView zan_img, TextView zan_sum_txt, RadioCommentSection item, View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialog.show((Activity) mContext);
            return;
        }
        // The result is cast to an int. 0 leaves everything unchanged, 1 removes the like, and 2
        // adds it. The counter and icon of the clicked row are updated in place.
        CommentRepository.getInstance().fetchStatus(0, finalBean.getId(), new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                switch ((int) result) {
                    case 0:
                        break;
                    case 1:
                        finalBean.setZan_num(finalBean.getZan_num() - 1);
                        finalBean.setIs_zan(false);
                        zan_img.setImageResource(R.mipmap.icon_fav_default);
                        zan_sum_txt.setText(finalBean.getZan_num() > 0 ? finalBean.getZan_num() + "" : "");
                        // Passes this section's isHot flag. findComment skips sections with that
                        // same flag, so this update lands on the copy of the comment in the other
                        // group, not on finalBean again.
                        bindAdapterData(finalBean.getId(), item.isHot, false);
                        break;
                    case 2:
                        //on Hit
                        finalBean.setZan_num(finalBean.getZan_num() + 1);
                        finalBean.setIs_zan(true);
                        zan_img.setImageResource(R.mipmap.icon_fav_clicked);
                        zan_sum_txt.setText(finalBean.getZan_num() > 0 ? finalBean.getZan_num() + "" : "");
                        bindAdapterData(finalBean.getId(), item.isHot, true);
                        break;
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * The four tap handlers are identical. Each reads the position stored in the shared field just
     * before it was called.
     */
    private void onReplyClick(RadioCommentSection item, View v) {
        onCommentAction(adapterPosition, item);
    }

    private void onContentClick(RadioCommentSection item, View v) {
        onCommentAction(adapterPosition, item);
    }

    private void onNickClick(RadioCommentSection item, View v) {
        onCommentAction(adapterPosition, item);
    }

    private void onTimeClick(RadioCommentSection item, View v) {
        onCommentAction(adapterPosition, item);
    }


    private void openDetail(CommentCourse.Comment finalBean, View v) {
        Intent intent = new Intent(mContext, CommentDetailActivity.class);
        // The detail screen receives only the comment id, under the "comment_course_id" key.
        intent.putExtra("comment_course_id", finalBean.getId());
        mContext.startActivity(intent);
    }

    /*
获取到点赞数据后,跟新Adapter中的数据
 */
    private void bindAdapterData(int id, boolean ishot, boolean status_like) {
        // When the other group holds no comment with this id, nothing changes and the list is not
        // redrawn.
        CommentCourse.Comment item = findComment(id, ishot);
        if (item == null) return;
        if (status_like) {
            item.setZan_num(item.getZan_num() + 1);
            item.setIs_zan(true);
        } else {
            item.setZan_num(item.getZan_num() - 1);
            item.setIs_zan(false);
        }
        // Redraws every row, not just the one that changed.
        notifyDataSetChanged();
    }

    /**
     * Scans the data in order and skips headers, null comments and sections whose isHot equals the
     * flag. It returns the first comment with a matching id. For example, with ishot true, only
     * general comments are searched.
     */
    private CommentCourse.Comment findComment(int id, boolean ishot) {
        List<RadioCommentSection> data = getData();
        if (data == null) return null;
        CommentCourse.Comment item = null;
        for (int i = 0; i < data.size(); i++) {
            RadioCommentSection mRadioCommentSection = data.get(i);
            if (mRadioCommentSection.isHeader) continue;
            if (mRadioCommentSection.isHot == ishot) continue; //判断是同在精选,或者同在全部
            item = mRadioCommentSection.t;
            if (item == null) continue;
            if (item.getId() == id) {
                foundPosition = i;
                return item;
            }
        }
        return null;
    }

    private void onCommentAction(int adapterPosition, RadioCommentSection item) {
        CommentCourse.Comment bean = item.t;
        if (bean == null) return;
        // Ownership is checked before login: the user id string is compared with the comment's
        // user_id turned into a string. A match goes straight to the delete dialog.
        if (UserManager.getInstance().getUserId().equals(bean.getUser_id() + "")) {
            showDeleteDialog(1, adapterPosition, bean);
        } else if (UserManager.getInstance().isLoggedIn()) {
            if (listener != null) listener.onClick(adapterPosition, item);
        } else {
            LoginDialog.show((Activity) mContext);
        }
    }

    /**
     * The cancel button has no handler, so it only closes the dialog. mContext must be a
     * FragmentActivity to show it.
     */
    private void showDeleteDialog(int position, int adapterPosition, CommentCourse.Comment comment) {
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
        builder.addButton(mContext.getString(R.string.delete_txt), v -> confirmDelete(position, adapterPosition, comment, v));
        builder.addButton(mContext.getString(R.string.string_cancel_text), null);
        AlertDialogFragment dialog = builder.build();
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    private void confirmDelete(int position, int adapterPosition, CommentCourse.Comment comment, View v) {

        deleteComment(position, adapterPosition, comment);
    }

    private void deleteComment(int position, int adapterPosition, CommentCourse.Comment comment) {
        // The first argument is the value passed in as position, which onCommentAction always sets
        // to 1. A boolean result reports whether the delete succeeded. The adapterPosition used
        // afterwards is the parameter captured when the dialog opened, not the field's current
        // value.
        CommentRepository.getInstance().fetchFlag(position, comment.getId(), new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                boolean success = (boolean) result;
                if (success) {
                    ToastUtil.showToast(mContext.getString(R.string.delete_comment_success));
                    // The row is removed only when the index is in range. For example, with 4
                    // items, index 4 is skipped, though the success toast has already appeared.
                    if (getData() != null && adapterPosition >= 0 && getData().size() > adapterPosition) {
                        getData().remove(adapterPosition);
                        notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast(mContext.getString(R.string.delete_comment_fail));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mContext.getString(R.string.delete_comment_fail));
            }

        });
    }

}
