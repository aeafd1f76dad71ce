/*
 * A ButterKnife Unbinder that connects PlanCertListActivity's annotated fields and click handler
 * to a layout, and later undoes that. The constructor finds each required view by id and assigns
 * it to the activity's fields. It gives the back, save and share views each a
 * DebouncingOnClickListener that passes the tapped view to onViewClicked. unbind clears those
 * fields and listeners and can succeed only once.
 */
package com.lanbetra.now.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.adapter.gallery.SpeedRecyclerView;

public class PlanCertListActivity_ViewBinding<T extends PlanCertListActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the three click targets so unbind can detach their listeners, since they are not fields
   * on the activity.
   */
  private View titleBackImgView;

  private View shareTxtView;

  private View saveTxtView;

  @UiThread
  public PlanCertListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error ButterKnife raises when the id is
    // missing or has the wrong type.
    target.titleContentText = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContentText'", TextView.class);
    target.itemPositionTxt = Utils.findRequiredViewAsType(source, R.id.item_position_txt, "field 'itemPositionTxt'", TextView.class);
    target.certRecyclerView = Utils.findRequiredViewAsType(source, R.id.cert_recycler_view, "field 'certRecyclerView'", SpeedRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    // The back view is bound only to the method and not to a field, so it is kept solely in
    // titleBackImgView.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    titleBackImgView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap on save or share
    // does not post two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_txt, "method 'onViewClicked'");
    saveTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_txt, "method 'onViewClicked'");
    shareTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleContentText = null;
    target.itemPositionTxt = null;
    target.certRecyclerView = null;
    target.emptyView = null;

    // Detaches the listeners, which capture target, before the references are dropped.
    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;
    saveTxtView.setOnClickListener(null);
    saveTxtView = null;
    shareTxtView.setOnClickListener(null);
    shareTxtView = null;

    this.target = null;
  }
}
