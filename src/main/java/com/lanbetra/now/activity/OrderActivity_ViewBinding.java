/*
 * Binds OrderActivity's views. The constructor finds the four views in source by ID, type-checks
 * them and stores them in the target's fields, then attaches a click listener to the back text
 * that forwards to onViewClicked. unbind clears those fields and the listener, and must be called
 * at most once after construction.
 */
package com.lanbetra.now.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class OrderActivity_ViewBinding<T extends OrderActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View viewTitleBackTxt;

  @UiThread
  public OrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type; the description string goes into the
    // exception message.
    target.mActivityOrderTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_order_tab_layout, "field 'mActivityOrderTabLayout'", TabLayout.class);
    target.mActivityOrderViewpager = Utils.findRequiredViewAsType(source, R.id.activity_order_viewpager, "field 'mActivityOrderViewpager'", ViewPager.class);
    // The view is looked up once as a plain View, then cast, so the listener and the field share
    // the same instance.
    view = Utils.findRequiredView(source, R.id.title_back_txt, "field 'mTitleBackTxt' and method 'onViewClicked'");
    target.mTitleBackTxt = Utils.castView(view, R.id.title_back_txt, "field 'mTitleBackTxt'", TextView.class);
    viewTitleBackTxt = view;
    // Debouncing drops a click that arrives while an earlier click is still pending, so a double
    // tap cannot call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTitleContentText = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'mTitleContentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityOrderTabLayout = null;
    target.mActivityOrderViewpager = null;
    target.mTitleBackTxt = null;
    target.mTitleContentText = null;

    viewTitleBackTxt.setOnClickListener(null);
    viewTitleBackTxt = null;

    this.target = null;
  }
}
