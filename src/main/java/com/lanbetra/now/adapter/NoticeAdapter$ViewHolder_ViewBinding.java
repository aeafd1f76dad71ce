/*
 * Binds the six view fields of a NoticeAdapter.ViewHolder to views inside an item layout, and
 * later clears them. The constructor looks up each id in the source view and stores the result on
 * the holder. unbind releases those references so the holder no longer keeps the views alive, and
 * it may run only once per binding.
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

// Generated code from Butter Knife. Do not modify!
public class NoticeAdapter$ViewHolder_ViewBinding<T extends NoticeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

	 // Each required lookup throws when the id is absent from the source view or the view is not
	 // of the given class, so the item layout must contain all six ids.
	 target.noticeTypeImg = Utils.findRequiredViewAsType(source, R.id.notice_type_img, "field 'noticeTypeImg'", ImageView.class);
	 target.noticeNameTxt = Utils.findRequiredViewAsType(source, R.id.notice_name_txt, "field 'noticeNameTxt'", TextView.class);
	 target.noticeTimeTxt = Utils.findRequiredViewAsType(source, R.id.notice_time_txt, "field 'noticeTimeTxt'", TextView.class);
	 target.noticeContentTxt = Utils.findRequiredViewAsType(source, R.id.notice_content_txt, "field 'noticeContentTxt'", TextView.class);
	 target.noticeItemRly = Utils.findRequiredViewAsType(source, R.id.notice_item_rly, "field 'noticeItemRly'", RelativeLayout.class);
	 // noticeReadView is fetched as a plain View with no class check, so any widget type works for
	 // that id.
	 target.noticeReadView = Utils.findRequiredView(source, R.id.notice_read_view, "field 'noticeReadView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noticeTypeImg = null;
    target.noticeNameTxt = null;
    target.noticeTimeTxt = null;
    target.noticeContentTxt = null;
    target.noticeItemRly = null;
    target.noticeReadView = null;

    this.target = null;
  }
}
