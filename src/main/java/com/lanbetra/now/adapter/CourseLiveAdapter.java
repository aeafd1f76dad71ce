/*
 * Binds live or training rows from FoundCourse: a cover, title, a detail line, a status label, a
 * remaining-count field and an avatar pile, with taps routed through CourseRouter by type and url.
 * fillItem splits on type_course. Rows of type "train" take their text from tex, baoming and
 * subtitle, while every other value, including null, uses shengyu, active_description and
 * active_title. In both branches a status equal to the already-ended string hides the label and
 * shows the grey overlay.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.adapter.base_adapter.BaseRcViewHolder;
import com.lanbetra.now.bean.FoundCourse;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.pile.PileAvertView;

import java.util.List;

public class CourseLiveAdapter extends BaseQuickAdapter<FoundCourse, BaseRcViewHolder> {

    public CourseLiveAdapter(@Nullable List data) {
        super(R.layout.item_found_course_live, data);
    }

    @Override
    protected void convert(BaseRcViewHolder baseRcViewHolder, FoundCourse item) {
        fillItem(baseRcViewHolder, item);
    }

    protected void fillItem(BaseRcViewHolder rcViewHolder, FoundCourse course) {
        GlideUtils.loadImage(App.getContext(), course.getImg(), (ImageView) rcViewHolder.itemView.findViewById(R.id.course_live_bg_img));
        rcViewHolder.setText(R.id.course_live_title, course.getTitle());
        String courseType = course.getType_course();
        // Calling equals on the literal means a null type_course needs no check and simply falls
        // to the else branch.
        if ("train".equals(courseType)) {
            // Empty tex leaves just baoming; otherwise the line reads "tex · baoming".
            if (TextUtils.isEmpty(course.getTex())) {
                rcViewHolder.setText(R.id.course_live_over_time_txt, course.getBaoming());
            } else {
                rcViewHolder.setText(R.id.course_live_over_time_txt, course.getTex() + " · " + course.getBaoming());
            }
            rcViewHolder.setText(R.id.course_live_sign_txt, course.getSubtitle());
            // Cleared explicitly because a recycled holder may still show a count left over from a
            // non-train row.
            rcViewHolder.setText(R.id.course_live_count_txt, "");
            // The label is made INVISIBLE, keeping its space, while the grey overlay covers the
            // ended row; the else path restores both so reused holders are reset.
            if (App.getContext().getString(R.string.string_already_end).equals(course.getSubtitle())) {
                rcViewHolder.setVisible(R.id.course_live_sign_txt, false);
                rcViewHolder.setVisible(R.id.item_live_grey_bg_lly, true);
            } else {
                rcViewHolder.setVisible(R.id.course_live_sign_txt, true);
                rcViewHolder.setText(R.id.course_live_sign_txt, course.getSubtitle());
                rcViewHolder.setVisible(R.id.item_live_grey_bg_lly, false);
            }
        } else {
            // Non-train rows show the remaining count; train rows clear it above.
            rcViewHolder.setText(R.id.course_live_count_txt, course.getShengyu());
            rcViewHolder.setText(R.id.course_live_over_time_txt, course.getActive_description());
            rcViewHolder.setText(R.id.course_live_sign_txt, course.getActive_title());
            // Same ended test, but compared against active_title because non-train rows carry
            // their status there.
            if (App.getContext().getString(R.string.string_already_end).equals(course.getActive_title())) {
                rcViewHolder.setVisible(R.id.course_live_sign_txt, false);
                rcViewHolder.setVisible(R.id.item_live_grey_bg_lly, true);
            } else {
                rcViewHolder.setVisible(R.id.course_live_sign_txt, true);
                rcViewHolder.setText(R.id.course_live_sign_txt, course.getActive_title());
                rcViewHolder.setVisible(R.id.item_live_grey_bg_lly, false);
            }
        }
        rcViewHolder.addOnClickListener(R.id.course_live_lly);
        PileAvertView pileAvertView = (PileAvertView) rcViewHolder.itemView.findViewById(R.id.pile_avert_view);
        pileAvertView.setAvertImages(course.getAvatar());
        // Rebound each time so the lambda holds this row's course.
        rcViewHolder.getView(R.id.course_live_lly).setOnClickListener(view -> openCourse(course, view));
    }

    private void openCourse(FoundCourse course, View view) {
        CourseRouter.route(mContext, course.getType(), course.getUrl(), null, null);
    }

}
