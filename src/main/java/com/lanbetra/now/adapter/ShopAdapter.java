/*
 * Shows shop items, each with an image and a title. Tapping a row opens the in-app shop screen at
 * that item's detail url.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.YouZanActivity;
import com.lanbetra.now.bean.ShopBean;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.RoundImageView;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {
    /**
     * The list may be null, as the annotation allows.
     */
    public ShopAdapter(@Nullable List<ShopBean> data) {
        super(R.layout.layout_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ShopBean mOutfitBean) {
        RoundImageView outfit_icon_img = holder.getView(R.id.outfit_icon_img);
        TextView outfit_name_txt = holder.getView(R.id.outfit_name_txt);


        GlideUtils.loadImage(mContext, mOutfitBean.getImage(), outfit_icon_img);

        outfit_name_txt.setText(mOutfitBean.getTitle());

        // The whole row is the tap target, not only the image or the title.
        holder.getView(R.id.shop_item_rrl).setOnClickListener(view -> openDetail(mOutfitBean, view));
    }

    private void openDetail(ShopBean mOutfitBean, View view) {
        YouZanActivity.start(mContext, mOutfitBean.getDetail_url());
    }
}
