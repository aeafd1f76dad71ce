/*
 * Wires UserInfoActivity's five clickable views (back image, avatar, gender row, age row and
 * phone-bind row) to its onViewClicked with the Butter Knife library. No fields on the target are
 * assigned, because the activity looks up its own views. The views are kept here only so unbind
 * can remove their listeners, and unbind may run only once.
 */
package com.lanbetra.now.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View avatarView;

  private View sexLayoutView;

  private View ageLayoutView;

  private View bindPhoneView;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names only the method, so a missing view fails binding with a message that
    // points at onViewClicked.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    backView = view;
    // Each listener passes the clicked view through, so onViewClicked can switch on its id; the
    // debouncing base filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_avatar, "method 'onViewClicked'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sex_layout, "method 'onViewClicked'");
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_age_layout, "method 'onViewClicked'");
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_layout, "method 'onViewClicked'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the listeners are removed; the target's own view fields are left as they are.
    backView.setOnClickListener(null);
    backView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
  }
}
