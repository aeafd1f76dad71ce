/*
 * Assigns the four view fields of a CoinAdapter.ViewHolder from an item view, and clears them
 * again. The constructor runs when the holder calls ButterKnife.bind, and unbind must null exactly
 * the fields the constructor set.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class CoinAdapter$ViewHolder_ViewBinding<T extends CoinAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public CoinAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if an id is missing from the layout or belongs to a view of another class, naming the
    // quoted field.
    target.coinItemLly = Utils.findRequiredViewAsType(source, R.id.coin_item_lly, "field 'coinItemLly'", LinearLayout.class);
    target.coinTitleTxt = Utils.findRequiredViewAsType(source, R.id.coin_title_txt, "field 'coinTitleTxt'", TextView.class);
    target.coinDiscountPriceTxt = Utils.findRequiredViewAsType(source, R.id.coin_discount_price_txt, "field 'coinDiscountPriceTxt'", TextView.class);
    target.coinPriceTxt = Utils.findRequiredViewAsType(source, R.id.coin_price_txt, "field 'coinPriceTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is already null after a first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coinItemLly = null;
    target.coinTitleTxt = null;
    target.coinDiscountPriceTxt = null;
    target.coinPriceTxt = null;

    this.target = null;
  }
}
