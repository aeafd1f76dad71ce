package com.lanbetra.now.adapter.base_adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseRcQuickAdapter<T> extends BaseQuickAdapter {

    public BaseRcQuickAdapter(int layoutResId, List datas) {
        super(layoutResId, datas);
    }

    protected abstract void convertItem(BaseRcViewHolder helper, T item);

    /**
     * Holders must be created as BaseRcViewHolder or the cast throws. The item cast to T is
     * unchecked, so a wrong item type only surfaces inside convertItem.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        convertItem((BaseRcViewHolder) holder, (T) item);
    }
}
