/*
 * Binds FeedbackActivity's annotated fields to views found under a source view and forwards clicks
 * on four of them to target.onClick. The constructor must run before the activity uses any bound
 * field. unbind nulls every field and removes every listener, and it may run only once. Each
 * clickable view is also kept in a field of this class so that unbind can still clear its listener
 * after the target's fields are nulled.
 */
package com.lanbetra.now.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.sflin.csstextview.CSSTextView;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  protected T target;

  private View titleBackView;

  private View titleContentView;

  private View feedbackPostView;

  private View qqContactView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, with the field and method
    // names in its message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onClick'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    titleBackView = view;
    // The debouncing listener ignores a second click that comes right after the first, which
    // limits duplicate calls to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_content_text, "field 'titleContentText' and method 'onClick'");
    target.titleContentText = Utils.castView(view, R.id.title_content_text, "field 'titleContentText'", TextView.class);
    titleContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two inputs have no click handler, so they are only looked up by type and are not kept in
    // this class.
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    target.feedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'feedbackContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_post, "field 'feedbackPost' and method 'onClick'");
    target.feedbackPost = Utils.castView(view, R.id.feedback_post, "field 'feedbackPost'", Button.class);
    feedbackPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_contact, "field 'qqContact' and method 'onClick'");
    target.qqContact = Utils.castView(view, R.id.qq_contact, "field 'qqContact'", TextView.class);
    qqContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.feedbackWxTip = Utils.findRequiredViewAsType(source, R.id.feedback_wx_tip, "field 'feedbackWxTip'", CSSTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBackImg = null;
    target.titleContentText = null;
    target.feedbackContent = null;
    target.feedbackContact = null;
    target.feedbackPost = null;
    target.qqContact = null;
    target.feedbackWxTip = null;

    // Removing the listeners means the views no longer reach the target through the anonymous
    // listener classes.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleContentView.setOnClickListener(null);
    titleContentView = null;
    feedbackPostView.setOnClickListener(null);
    feedbackPostView = null;
    qqContactView.setOnClickListener(null);
    qqContactView = null;

    this.target = null;
  }
}
