/*
 * Lists promotion codes, marks the one matching a selected keyword, and lets a code be chosen only
 * when the current order balance allows it. setKeyword and setBalance store state and rebind all
 * rows, and bindItemHolder reads both on each bind. Clicks pass through onPromotionClick to the
 * base adapter's listener. The start date and display expiry date must each be at least 10
 * characters long, since their first 10 characters are joined with "-".
 */
package com.lanbetra.now.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.bean.PromotionCode;
import com.lanbetra.now.util.ToastUtil;

public class PromotionCodeAdapter extends BaseRecyclerAdapter{
    private String keyword;
    /**
     * The order amount used by the click check. A value of 0 lets any code be chosen. It must not
     * be null, since Float.compare unboxes it.
     */
    private Float balance = 0f ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row view is created unattached.
        return new ItemViewHolder(View.inflate(parent.getContext(), R.layout.item_promotion, null));
    }


    public void setKeyword(String keyword){
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setBalance(Float balance) {
        this.balance = balance;
        notifyDataSetChanged();
    }

    public void bindItemHolder(ItemViewHolder holder, int position) {

        // Reads by the holder's current adapter position rather than the position argument.
        final PromotionCode promotionCode = (PromotionCode) getItem(holder.getAdapterPosition());
        // With no keyword, every selection mark is hidden; otherwise only the row whose code
        // equals the keyword shows it.
        if(TextUtils.isEmpty(keyword)){
            holder.findView(R.id.select_code_img).setVisibility(View.GONE);
        }else{
            if(keyword.equals(promotionCode.getCode())){
                holder.findView(R.id.select_code_img).setVisibility(View.VISIBLE);
            }else{
                holder.findView(R.id.select_code_img).setVisibility(View.GONE);
            }
        }

        // The click handler calls getAdapterPosition again when the click happens, so the reported
        // index follows any later list moves.
        holder.itemView.setOnClickListener((v)->{
            onPromotionClick(promotionCode, holder, v);
        });
        ((TextView)holder.findView(R.id.discount_amount_tv)).setText("¥" + promotionCode.getDiscount_amount());;
        ((TextView)holder.findView(R.id.promotion_title)).setText(promotionCode.getTitle());
        ((TextView)holder.findView(R.id.promotion_time)).setText(promotionCode.getStart_date().substring(0, 10) + "-" +promotionCode.getDisplayExpireData().substring(0, 10));
    }


    private void onPromotionClick(PromotionCode promotionCode, ItemViewHolder holder, View v) {
        // Without a listener, clicks are ignored entirely, including the toast.
        if(hasItemClickListener()){
            //要下单的金额为0，或不小于红包的amount 时才可以使用
            if(Float.compare(balance, 0) == 0
                    || Float.compare(balance, promotionCode.getAmount()) >= 0
                    ){
                // Example: a balance of 50 against an amount of 30 compares at or above 0 and
                // selects the code. A balance of 20 shows the no-promotion toast instead.
                onItemClickListener.onClick(holder.getAdapterPosition(), promotionCode);
            }else{
                ToastUtil.showToast(App.getContext().getString(R.string.no_promotion_use));
            }
        }

    }
}
