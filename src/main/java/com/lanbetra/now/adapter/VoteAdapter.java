/*
 * Single-choice option list for a vote, built on BaseQuickAdapter with layout_vote_item rows.
 * selectedPositions holds at most one layout position. bindOption fills a row with the main color
 * when its position is in the set. A tap on the option text moves the selection to that row,
 * refreshes all rows and then reports the option's id to the item-child listener.
 */
package com.lanbetra.now.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;
import com.lanbetra.now.bean.Vote;

import java.util.HashSet;
import java.util.Set;

public class VoteAdapter extends BaseQuickAdapter<Vote.OptionsItemBean,BaseViewHolder> {

    /**
     * The selection is kept by layout position, so it refers to a row slot rather than to a
     * particular option.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    public VoteAdapter() {
        super(R.layout.layout_vote_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Vote.OptionsItemBean option) {
        bindOption(baseViewHolder,option);
    }

    protected void bindOption(BaseViewHolder holder, Vote.OptionsItemBean option){
        SuperTextView optionTxt = (SuperTextView) holder.getView(R.id.vote_option_txt);
        optionTxt.setText(option.getOption_text());
        if (selectedPositions.contains(holder.getLayoutPosition())){
            optionTxt.setSolid(mContext.getResources().getColor(R.color.main_color));
            optionTxt.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            optionTxt.setSolid(mContext.getResources().getColor(R.color.white));
            optionTxt.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        // The listener is replaced on every bind, so it always captures the holder and option
        // currently shown in that row.
        optionTxt.setOnClickListener(view->onOptionSelected(holder,option,view));
    }

    private void onOptionSelected(BaseViewHolder holder, Vote.OptionsItemBean option, View view) {
        // Tapping the row that is already selected skips the refresh but still notifies the
        // listener; a tap never clears the selection.
        if (!selectedPositions.contains(holder.getLayoutPosition())){
            selectedPositions.clear();
            selectedPositions.add(holder.getLayoutPosition());
            notifyDataSetChanged();
        }
        if (getOnItemChildClickListener() != null){
            // The option id goes in the position argument of onItemChildClick, so listeners
            // receive an id, not a row index.
            getOnItemChildClickListener().onItemChildClick(this,holder.getConvertView(),option.getId());
        }
    }

}
