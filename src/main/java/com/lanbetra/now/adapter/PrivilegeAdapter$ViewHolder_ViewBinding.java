/*
 * Attaches the three views of a PrivilegeAdapter.ViewHolder, namely the clickable row layout, the
 * icon and the name text, and detaches them on unbind. A lookup throws when an id is missing or
 * holds another widget class. unbind throws if the binding was already cleared, so each instance
 * binds and unbinds once.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

// Generated code from Butter Knife. Do not modify!
public class PrivilegeAdapter$ViewHolder_ViewBinding<T extends PrivilegeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PrivilegeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

	 // privilegeItemLly must be a LinearLayout, because the adapter sets its click listener on it.
	 target.privilegeItemLly = Utils.findRequiredViewAsType(source, R.id.privilege_item_lly, "field 'privilegeItemLly'", LinearLayout.class);
	 target.privilegeIconImg = Utils.findRequiredViewAsType(source, R.id.privilege_icon_img, "field 'privilegeIconImg'", ImageView.class);
	 target.privilegeNameTxt = Utils.findRequiredViewAsType(source, R.id.privilege_name_txt, "field 'privilegeNameTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.privilegeItemLly = null;
    target.privilegeIconImg = null;
    target.privilegeNameTxt = null;

    this.target = null;
  }
}
