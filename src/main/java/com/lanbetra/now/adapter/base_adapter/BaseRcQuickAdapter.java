package com.lanbetra.now.adapter.base_adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseRcQuickAdapter<T> extends BaseQuickAdapter<T, BaseRcViewHolder> {

    public BaseRcQuickAdapter(int layoutResId, List<T> datas) {
        super(layoutResId, datas);
    }

    protected void convertItem(BaseRcViewHolder helper, T item) {
    }

    /**
     * Holders are created as BaseRcViewHolder, the adapter's holder type. Subclasses override
     * either this or convertItem.
     */
    @Override
    protected void convert(BaseRcViewHolder holder, T item) {
        convertItem(holder, item);
    }
}
