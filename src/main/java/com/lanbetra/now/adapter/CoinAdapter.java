/*
 * Lists coin packages as selectable price tiles with one highlighted choice. setCoins stores the
 * list and marks the current selectedPosition (0 by default) as highlighted. onBindViewHolder
 * draws the title and prices, and styles a tile as selected when its position is in
 * selectedPositions. A tap records the position and redraws every tile, and getSelectedCoin reads
 * the coin at the last tapped position.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.R;
import com.lanbetra.now.bean.Coin;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder> {
    private Context context;
    private List<Coin> coins;
    private Coin selectedCoin;
    /**
     * Holds the positions drawn as selected. A tap on an unselected tile replaces the contents
     * with that position alone.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * This is the index getSelectedCoin reads. It starts at 0, so the first coin counts as chosen
     * before any tap.
     */
    private int selectedPosition = 0;


    public CoinAdapter(Context context) {
        this.context = context;
    }


    public void setCoins(List<Coin> coins) {
        this.coins = coins;
        selectedPositions.add(selectedPosition);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With no parent given, the layout_ attributes of the XML root are not turned into layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_coin_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final Coin coin = coins.get(position);
        viewHolder.coinTitleTxt.setText(coin.getTitle());
        // A discount strictly above 0 shows two prices: the full price struck through in
        // coinDiscountPriceTxt, and the discount price in coinPriceTxt. For example, price 30 with
        // discount_price 25 gives a struck 30 and a plain 25. A discount of 0 or less shows only
        // the full price.
        if (Float.compare(coin.getDiscount_price(), 0.0f) > 0) {
            viewHolder.coinDiscountPriceTxt.setVisibility(View.VISIBLE);
            viewHolder.coinPriceTxt.setVisibility(View.VISIBLE);
            viewHolder.coinDiscountPriceTxt.setText(formatPrice(coin.getPrice(), true));
            viewHolder.coinPriceTxt.setText(formatPrice(coin.getDiscount_price(), false));
        } else {
            viewHolder.coinDiscountPriceTxt.setVisibility(View.GONE);
            viewHolder.coinPriceTxt.setVisibility(View.VISIBLE);
            viewHolder.coinPriceTxt.setText(formatPrice(coin.getPrice(), false));
        }

        // Both branches set the background and the title color, so a recycled tile does not keep
        // another tile's highlight.
        if (selectedPositions.contains(position)) {
            viewHolder.coinItemLly.setBackgroundResource(R.drawable.shape_coin_item_select_bg);
            viewHolder.coinTitleTxt.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            viewHolder.coinItemLly.setBackground(null);
            viewHolder.coinTitleTxt.setTextColor(context.getResources().getColor(R.color.coin_title_color));
        }


        viewHolder.coinItemLly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // position is the value captured at bind time. notifyDataSetChanged then rebinds
                // every tile, which moves the highlight and recreates each listener with its
                // current position.
                selectedPosition = position;
                if (!selectedPositions.contains(position)) {
                    selectedPositions.clear();
                    selectedPositions.add(position);
                }
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @NonNull
    private Spannable formatPrice(float price, boolean isShowLine) {
        // Fills the app's price format string, then scales the first character of the result to 70
        // percent. When isShowLine is true, the strikethrough covers the whole text.
        String content = String.format(context.getString(R.string.price_yuan_txt), price);
        Spannable priceSpannableStr = new SpannableString(content);
        if (isShowLine) {
            priceSpannableStr.setSpan(new StrikethroughSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        priceSpannableStr.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpannableStr;
    }

    public Coin getSelectedCoin(){
        // Requires setCoins to have supplied a list that has an element at selectedPosition.
        selectedCoin = coins.get(selectedPosition);
        return selectedCoin;
    }

    @Override
    public int getItemCount() {
        return coins == null ? 0 : coins.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.coin_item_lly)
        LinearLayout coinItemLly;
        @BindView(R.id.coin_title_txt)
        TextView coinTitleTxt;
        @BindView(R.id.coin_discount_price_txt)
        TextView coinDiscountPriceTxt;
        @BindView(R.id.coin_price_txt)
        TextView coinPriceTxt;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
