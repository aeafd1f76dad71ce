/*
 * Looks up each of the thirteen views of a course comment row in a source view by resource id and
 * stores it in the matching field of a CommentAdapter.ViewHolder, then clears those same fields
 * again on unbind. All lookups happen at once in the constructor, so the holder is fully filled
 * before the adapter binds any data to it. Unbinding works only once: it nulls the stored target,
 * and a second call throws.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.view.CircleImageView;

public class CommentAdapter$ViewHolder_ViewBinding<T extends CommentAdapter.ViewHolder> implements Unbinder {

  /**
   * Holds the holder from construction until unbind; null here marks the binding as already
   * cleared.
   */
  protected T target;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the layout lacks this
    // id or the view is not of the given class, so a layout change shows up when the row is
    // created, not when data is bound.
    target.commentUserHeadImg = Utils.findRequiredViewAsType(source, R.id.comment_user_head_img, "field 'commentUserHeadImg'", CircleImageView.class);
    target.userHeaderPendantImg = Utils.findRequiredViewAsType(source, R.id.user_head_pendant_img, "field 'userHeaderPendantImg'", ImageView.class);
    target.commentUserNickName = Utils.findRequiredViewAsType(source, R.id.comment_user_nick, "field 'commentUserNickName'", TextView.class);
    target.commentLly = Utils.findRequiredViewAsType(source, R.id.comment_lly, "field 'commentLly'", LinearLayout.class);
    target.expandableTextView = Utils.findRequiredViewAsType(source, R.id.expandable_txt, "field 'expandableTextView'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentReplyLly = Utils.findRequiredViewAsType(source, R.id.comment_reply_lly, "field 'commentReplyLly'", LinearLayout.class);
    target.commentReplyTxt = Utils.findRequiredViewAsType(source, R.id.comment_reply, "field 'commentReplyTxt'", TextView.class);
    target.commentReplyCountTxt = Utils.findRequiredViewAsType(source, R.id.comment_reply_count_txt, "field 'commentReplyCountTxt'", TextView.class);
    target.zanCountLly = Utils.findRequiredViewAsType(source, R.id.zan_count_lly, "field 'zanCountLly'", RelativeLayout.class);
    target.zanCountImg = Utils.findRequiredViewAsType(source, R.id.zan_count_img, "field 'zanCountImg'", ImageView.class);
    target.zanCountTxt = Utils.findRequiredViewAsType(source, R.id.zan_count_txt, "field 'zanCountTxt'", TextView.class);
    target.replyCommentImg = Utils.findRequiredViewAsType(source, R.id.reply_comment_img, "field 'replyCommentImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise clear fields on a holder that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field set in the constructor, so the holder drops its references to the
    // row's views.
    target.commentUserHeadImg = null;
    target.userHeaderPendantImg = null;
    target.commentUserNickName = null;
    target.commentLly = null;
    target.expandableTextView = null;
    target.commentTime = null;
    target.commentReplyLly = null;
    target.commentReplyTxt = null;
    target.commentReplyCountTxt = null;
    target.zanCountLly = null;
    target.zanCountImg = null;
    target.zanCountTxt = null;
    target.replyCommentImg = null;

    // Clearing the target last makes any later unbind call hit the guard above.
    this.target = null;
  }
}
