/*
 * Backs a single-choice list of subscription plans for an AdapterView. Two pieces of state drive
 * it: checkedPositions decides which rows are drawn highlighted, and selectedPosition decides what
 * getSelected returns. setSubscribes seeds both from each plan's checked flag, and a row tap
 * through onItemSelected moves the choice and redraws the list. Each row shows title, subtitle, an
 * optional deposit and the price; when a discount applies, the full price is shown struck through.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.now.R;
import com.lanbetra.now.bean.Subscribe;
import com.lanbetra.now.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends BaseAdapter {
    private List<Subscribe> subscribes;
    private Context context;
    /**
     * Index into subscribes read by getSelected. It is brought back into range only in
     * setSubscribes.
     */
    private int selectedPosition;
    private int initialPosition = -1;
    private LayoutInflater inflater;
    /**
     * Positions drawn highlighted. It can hold several entries after setSubscribes, but a tap on
     * an unchecked row cuts it down to that row.
     */
    private ArrayList<Integer> checkedPositions = new ArrayList<>();

    public SubscribeAdapter(Context mContext) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Entries whose checked field is the string "true" are highlighted. If several are, all stay
     * highlighted and selectedPosition ends on the last one. With none marked, selectedPosition
     * keeps its previous value, 0 at first, or 0 when that value is past the end of the new list.
     * A null list returns before the checked set is cleared.
     */
    public void setSubscribes(List<Subscribe> subscribes) {
        this.subscribes = subscribes;
        if (subscribes == null) return;
        if (checkedPositions != null) checkedPositions.clear();
        if (selectedPosition >= subscribes.size()) selectedPosition = 0;
        for (int i = 0; i < subscribes.size(); i++) {
            if ("true".equals(subscribes.get(i).getChecked())) {
                selectedPosition = i;
                checkedPositions.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list, otherwise the plan at selectedPosition. With several
     * plans marked checked, that is the last one even though all are highlighted.
     */
    public Subscribe getSelected() {
        if (subscribes == null || subscribes.size() == 0) return null;
        return subscribes.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return subscribes != null ? subscribes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Only the upper bound is checked, and getCount is 0 for a null list, so any index at or
        // past the end yields null.
        return i < getCount() ? subscribes.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_subscribe_item, null, false);
        }
        final Subscribe subscribe = subscribes.get(i);

        TextView subscribe_title = (TextView) ViewFinder.findView(view, R.id.subscribe_title);
        TextView subscribe_price = (TextView) ViewFinder.findView(view, R.id.subscribe_price);
        TextView subscribe_discount_price = (TextView) ViewFinder.findView(view, R.id.subscribe_discount_price);
        TextView subscribe_deposit = (TextView) ViewFinder.findView(view, R.id.subscribe_deposit);
        TextView sub_price_txt = (TextView) ViewFinder.findView(view, R.id.sub_price_txt);
        RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findView(view, R.id.subscribe_item_rrl);
        // The click handler captures this position, and getView sets it again on each call, so a
        // reused row reports its current position.
        relativeLayout.setOnClickListener(v -> onItemSelected(i, v));
        sub_price_txt.setText(subscribe.getSubtitle());
        // Highlighting follows checkedPositions, not selectedPosition: checked rows get red price
        // text and the selected background.
        if (checkedPositions.contains(i)) {
            subscribe_price.setTextColor(context.getResources().getColor(R.color.red));
            relativeLayout.setBackgroundResource(R.drawable.shape_subscribe_select_bg);
        } else {
            subscribe_price.setTextColor(context.getResources().getColor(R.color.black100));
            relativeLayout.setBackgroundResource(R.drawable.shape_subscribe_bg);
        }

        // 设置保证金
        if (!TextUtils.isEmpty(subscribe.getDeposit())) {
            subscribe_deposit.setVisibility(View.VISIBLE);
            subscribe_deposit.setText(String.format(context.getString(R.string.deposit_txt), subscribe.getDeposit()));
        } else {
            subscribe_deposit.setVisibility(View.GONE);
        }

        if (subscribe != null) {
            subscribe_title.setText(subscribe.getTitle());
            // With a discount, the secondary field shows unit plus the full price struck through,
            // and the main field shows unit plus the discount price. setPaintFlags replaces the
            // whole flag set, so the struck field carries only STRIKE_THRU_TEXT_FLAG.
            if (subscribe.hasDisCount()) {
                subscribe_discount_price.setVisibility(View.VISIBLE);
                subscribe_discount_price.setText(subscribe.getUnit() + HtmlUtil.formatPrice(subscribe.getPrice() + ""));
                subscribe_discount_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                subscribe_price.setVisibility(View.VISIBLE);
                subscribe_price.setText(subscribe.getUnit() + HtmlUtil.formatPrice(subscribe.getDiscount_price() + ""));
            } else {
                subscribe_discount_price.setVisibility(View.GONE);
                subscribe_price.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                subscribe_price.setText(subscribe.getUnit() + HtmlUtil.formatPrice(subscribe.getPrice() + ""));
            }
        }
        return view;
    }

    /**
     * A tap on a row that is already checked leaves the set alone: with {1, 3} checked, tapping 1
     * keeps both highlighted, while tapping 2 leaves only {2}. In both cases selectedPosition
     * becomes the tapped row.
     */
    private void onItemSelected(int position, View v) {
        if (!checkedPositions.contains(position)) {
            checkedPositions.clear();
            checkedPositions.add(position);
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
