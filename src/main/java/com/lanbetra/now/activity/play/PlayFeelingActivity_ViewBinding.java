/*
 * Connects PlayFeelingActivity's view fields and click handlers to a root view and undoes this in
 * unbind. The constructor looks up six views into the activity's fields and wires five clickable
 * views to its click method, keeping each clickable view so unbind can clear its listener. unbind
 * clears everything once; a second call throws.
 */
package com.lanbetra.now.activity.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class PlayFeelingActivity_ViewBinding<T extends PlayFeelingActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View viewConfirmTv;

  private View viewDeleteImg;

  private View viewFeelGeneralTxt;

  private View viewFeelGoodTxt;

  private View viewFeelNoTxt;

  @UiThread
  public PlayFeelingActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type; the quoted string names the field in that error.
    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.activity_feeling_deep_img, "field 'mBgImg'", ImageView.class);
    target.mContentEdt = Utils.findRequiredViewAsType(source, R.id.activity_feeling_content_edt, "field 'mContentEdt'", EditText.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.activity_daily_text_count_tv, "field 'mTextCount'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.activity_feeling_cbox, "field 'mCheckBox'", CheckBox.class);
    target.feelTagTxt = Utils.findRequiredViewAsType(source, R.id.feel_tag_txt, "field 'feelTagTxt'", TextView.class);
    target.feelLly = Utils.findRequiredViewAsType(source, R.id.feel_lly, "field 'feelLly'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_feeling_delete_img, "method 'click'");
    viewDeleteImg = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset has run on the main
    // thread, so a rapid double tap reaches click only once. All five clickable views share the
    // same click method, which dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_feeling_confirm_tv, "method 'click'");
    viewConfirmTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feel_no_txt, "method 'click'");
    viewFeelNoTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feel_general_txt, "method 'click'");
    viewFeelGeneralTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feel_good_txt, "method 'click'");
    viewFeelGoodTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException on a second call instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it holds no views after unbind; code that touches them
    // afterwards gets a NullPointerException.
    target.mBgImg = null;
    target.mContentEdt = null;
    target.mTextCount = null;
    target.mCheckBox = null;
    target.feelTagTxt = null;
    target.feelLly = null;

    // Removing each listener drops the link from the view back to the activity.
    viewDeleteImg.setOnClickListener(null);
    viewDeleteImg = null;
    viewConfirmTv.setOnClickListener(null);
    viewConfirmTv = null;
    viewFeelNoTxt.setOnClickListener(null);
    viewFeelNoTxt = null;
    viewFeelGeneralTxt.setOnClickListener(null);
    viewFeelGeneralTxt = null;
    viewFeelGoodTxt.setOnClickListener(null);
    viewFeelGoodTxt = null;
  }
}
