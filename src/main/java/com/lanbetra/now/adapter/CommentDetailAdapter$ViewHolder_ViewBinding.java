/*
 * Looks up the nine views of a comment-detail row in a source view by resource id and stores them
 * in a CommentDetailAdapter.ViewHolder, then clears them on unbind. All lookups happen in the
 * constructor, before the adapter binds data. Unbinding works once only: the target is nulled, and
 * a repeated call throws.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.view.CircleImageView;

public class CommentDetailAdapter$ViewHolder_ViewBinding<T extends CommentDetailAdapter.ViewHolder> implements Unbinder {

  /**
   * Holds the holder until unbind; null means the bindings are cleared.
   */
  protected T target;

  @UiThread
  public CommentDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here with an error naming the quoted field, so
    // layout mismatches appear when the row is created.
    target.commentUserHeadImg = Utils.findRequiredViewAsType(source, R.id.comment_user_head_img, "field 'commentUserHeadImg'", CircleImageView.class);
    target.userHeaderPendantImg = Utils.findRequiredViewAsType(source, R.id.user_head_pendant_img, "field 'userHeaderPendantImg'", ImageView.class);
    target.commentUserNick = Utils.findRequiredViewAsType(source, R.id.comment_user_nick, "field 'commentUserNick'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", TextView.class);
    target.commentContentRrl = Utils.findRequiredViewAsType(source, R.id.comment_content_rrl, "field 'commentContentRrl'", RelativeLayout.class);
    target.replyCommentImg = Utils.findRequiredViewAsType(source, R.id.reply_comment_img, "field 'replyCommentImg'", ImageView.class);
    target.zanCountTxt = Utils.findRequiredViewAsType(source, R.id.zan_count_txt, "field 'zanCountTxt'", TextView.class);
    // The field zanImg is filled from the zan_count_img id; the field name and the id differ, so
    // renaming either must keep this pairing.
    target.zanImg = Utils.findRequiredViewAsType(source, R.id.zan_count_img, "field 'zanImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from clearing a holder that may be in use again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentUserHeadImg = null;
    target.userHeaderPendantImg = null;
    target.commentUserNick = null;
    target.commentTime = null;
    target.commentContent = null;
    target.commentContentRrl = null;
    target.replyCommentImg = null;
    target.zanCountTxt = null;
    target.zanImg = null;

    // Nulling the target last makes any later unbind call fail at the guard.
    this.target = null;
  }
}
