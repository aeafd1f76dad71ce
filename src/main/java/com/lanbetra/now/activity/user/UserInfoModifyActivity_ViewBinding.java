/*
 * Binds UserInfoModifyActivity's back arrow, title and list to views found by id in a source view,
 * and clears them on unbind. The constructor fills all three fields, and unbind resets them and
 * forgets the target.
 */
package com.lanbetra.now.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class UserInfoModifyActivity_ViewBinding<T extends UserInfoModifyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoModifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the field
    // name text appears in that message.
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.title_back_img, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'mTitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImg = null;
    target.mTitleTv = null;
    target.mRecyclerView = null;

    // Clearing target marks this binding as already unbound.
    this.target = null;
  }
}
