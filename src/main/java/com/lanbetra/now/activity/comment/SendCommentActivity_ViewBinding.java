/*
 * Binds the comment screen's views from a source view onto the target activity's fields and sends
 * clicks on five of them to the target's onViewClicked. The constructor looks up each required
 * view by id, casts it to the field's type and stores it on the target. Each clickable view is
 * also kept in one of the view fields, so unbind can detach its listener later. unbind clears
 * every target field, every listener and the target reference, and a second call throws.
 */
package com.lanbetra.now.activity.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class SendCommentActivity_ViewBinding<T extends SendCommentActivity> implements Unbinder {
  protected T target;

  /**
   * view through view5 hold the five clickable views (title bar, back text, more text, full-edit
   * image, send text) only so unbind can remove their listeners.
   */
  private View view;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  @UiThread
  public SendCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not in source, and the description string names the
    // field and method in that error; castView then checks the view's type against LinearLayout.
    target.titleLly = Utils.castView(view = Utils.findRequiredView(source, R.id.title, "field 'titleLly' and method 'onViewClicked'"), R.id.title, "field 'titleLly'", LinearLayout.class);
    this.view = view;
    // A debouncing listener drops clicks that follow in quick succession, so a double tap on send
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This view has no click handler, so it is bound to the field directly and no view field is
    // kept for it.
    target.titleBackImg = Utils.findRequiredViewAsType(source, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    target.titleBackTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.title_back_txt, "field 'titleBackTxt' and method 'onViewClicked'"), R.id.title_back_txt, "field 'titleBackTxt'", TextView.class);
    this.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleMoreTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.title_more_txt, "field 'titleMoreTxt' and method 'onViewClicked'"), R.id.title_more_txt, "field 'titleMoreTxt'", TextView.class);
    this.view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleContentTxt = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContentTxt'", TextView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    target.editFullImg = Utils.castView(view = Utils.findRequiredView(source, R.id.edit_full_img, "field 'editFullImg' and method 'onViewClicked'"), R.id.edit_full_img, "field 'editFullImg'", ImageView.class);
    this.view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.sendCommentTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.send_comment_txt, "field 'sendCommentTxt' and method 'onViewClicked'"), R.id.send_comment_txt, "field 'sendCommentTxt'", TextView.class);
    this.view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lengthTxt = Utils.findRequiredViewAsType(source, R.id.length_txt, "field 'lengthTxt'", TextView.class);
    target.lengthFullTxt = Utils.findRequiredViewAsType(source, R.id.length_full_txt, "field 'lengthFullTxt'", TextView.class);
  }

  /**
   * unbind may be called only once: the null check below throws on a second call, because target
   * is cleared at the end.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLly = null;
    target.titleBackImg = null;
    target.titleBackTxt = null;
    target.titleMoreTxt = null;
    target.titleContentTxt = null;
    target.commentEdit = null;
    target.editFullImg = null;
    target.sendCommentTxt = null;
    target.lengthTxt = null;
    target.lengthFullTxt = null;

    // Listeners are removed from the kept views as well as nulled, because the anonymous listeners
    // hold the target activity.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;

    this.target = null;
  }
}
