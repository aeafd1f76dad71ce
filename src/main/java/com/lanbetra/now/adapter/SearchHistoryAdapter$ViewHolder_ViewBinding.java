/*
 * On construction, looks up the time icon, name text and close icon in a search-history row and
 * stores them in the holder's fields. On unbind, it clears those fields.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class SearchHistoryAdapter$ViewHolder_ViewBinding<T extends SearchHistoryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchHistoryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is missing from the row or the view has a different type. The quoted
    // field name is used in that error message.
    target.timeImg = Utils.findRequiredViewAsType(source, R.id.time_img, "field 'timeImg'", ImageView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'closeImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeImg = null;
    target.nameTxt = null;
    target.closeImg = null;

    this.target = null;
  }
}
