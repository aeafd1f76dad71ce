/*
 * Binds event rows of a list, each showing a cover image, an optional plan line, the title, a
 * detail line, a status label and a pile of avatars. Tapping a row hands the item's type and url
 * to CourseRouter. The adapter library calls convert for each visible position, and convert passes
 * straight to fillItem, so fillItem is the single place to change row content. Every view is set
 * on every bind because holders are recycled between positions.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.bean.FoundCourse;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.pile.PileAvertView;

import java.util.List;

/**
 * 查找活动
 */
public class CourseActiveAdapter extends BaseQuickAdapter<FoundCourse, BaseViewHolder> {
    /**
     * Only affects the row at layout position 0, and the list constructor leaves it true.
     */
    private boolean showTopSpace = true;

    public CourseActiveAdapter(@Nullable List data) {
        super(R.layout.item_found_now_active, data);
    }

    public CourseActiveAdapter(boolean showTopSpace) {
        super(R.layout.item_found_now_active);
        this.showTopSpace = showTopSpace;
    }

    @Override
    protected void convert(BaseViewHolder holder, FoundCourse item) {
        fillItem(holder, item);
    }

    protected void fillItem(BaseViewHolder holder, FoundCourse course) {
        // Position 0 follows showTopSpace while every other row is forced back to VISIBLE, which
        // matters because a holder that last showed row 0 with the gap hidden may be reused for
        // row 5.
        if (holder.getLayoutPosition() == 0) {
            holder.getView(R.id.top_space).setVisibility(showTopSpace ? View.VISIBLE : View.GONE);
        } else {
            holder.getView(R.id.top_space).setVisibility(View.VISIBLE);
        }
        GlideUtils.loadImage(App.getContext(), course.getImg(), (ImageView) holder.itemView.findViewById(R.id.active_item_bg_img));
        // setGone with true makes the view visible and with false makes it GONE, so an empty or
        // null content string collapses the plan line.
        if (!TextUtils.isEmpty(course.getContent())) {
            holder.setGone(R.id.active_item_plan_txt, true);
            holder.setText(R.id.active_item_plan_txt, course.getContent());
        } else {
            holder.setGone(R.id.active_item_plan_txt, false);
        }
        holder.setText(R.id.active_item_title, course.getTitle());

        // With tex empty the line is just baoming; otherwise it reads tex + " · " + baoming, so
        // "A" and "B" give "A · B".
        if (TextUtils.isEmpty(course.getTex())) {
            holder.setText(R.id.active_item_days_txt, course.getBaoming());
        } else {
            holder.setText(R.id.active_item_days_txt, course.getTex() + " · " + course.getBaoming());
        }
        // The join count is shown only when the subtitle equals the sign-up string resource;
        // because equals is called on the resource string, a null subtitle simply hides it.
        if (mContext.getResources().getString(R.string.string_sign_up).equals(course.getSubtitle())) {
            holder.setGone(R.id.active_item_join_num_txt, true);
        } else {
            holder.setGone(R.id.active_item_join_num_txt, false);
        }
        // An ended item swaps the status label for the grey overlay; setVisible uses INVISIBLE, so
        // the hidden label keeps its space.
        if (App.getContext().getString(R.string.string_already_end).equals(course.getSubtitle())) {
            holder.setVisible(R.id.active_item_sign_txt, false);
            holder.setVisible(R.id.item_active_grey_bg_lly, true);
        } else {
            holder.setVisible(R.id.active_item_sign_txt, true);
            holder.setText(R.id.active_item_sign_txt, course.getSubtitle());
            holder.setVisible(R.id.item_active_grey_bg_lly, false);
        }

        // A null avatar list clears the pile.
        PileAvertView pileAvertView = (PileAvertView) holder.itemView.findViewById(R.id.pile_avert_view);
        pileAvertView.setAvertImages(course.getAvatar());

        // The listener is reattached on each bind so it captures this row's course rather than one
        // bound earlier to the same holder.
        holder.getView(R.id.active_item_lly).setOnClickListener(view -> openCourse(course, view));
    }

    private void openCourse(FoundCourse course, View view) {
        CourseRouter.route(mContext, course.getType(), course.getUrl(), null, null);
    }


}
