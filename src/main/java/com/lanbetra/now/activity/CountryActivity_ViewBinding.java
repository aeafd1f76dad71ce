/*
 * Binds the five views of CountryActivity's layout into its fields and releases them again. The
 * constructor looks up each id in the source view and fails if a view is missing or of the wrong
 * type. unbind nulls every field and then the target, so a second unbind call throws.
 */
package com.lanbetra.now.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.area.Tools.SideBar;

public class CountryActivity_ViewBinding<T extends CountryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CountryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped view can be traced to
    // the field that needed it.
    target.titleBackImg = Utils.findRequiredViewAsType(source, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    target.titleContentText = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContentText'", TextView.class);
    target.countryLvList = Utils.findRequiredViewAsType(source, R.id.country_lv_list, "field 'countryLvList'", ListView.class);
    target.countryDialog = Utils.findRequiredViewAsType(source, R.id.country_dialog, "field 'countryDialog'", TextView.class);
    target.countrySidebar = Utils.findRequiredViewAsType(source, R.id.country_sidebar, "field 'countrySidebar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBackImg = null;
    target.titleContentText = null;
    target.countryLvList = null;
    target.countryDialog = null;
    target.countrySidebar = null;

    this.target = null;
  }
}
