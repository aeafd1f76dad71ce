/*
 * Shows a list of Course items as tappable cards in a RecyclerView. setCourses swaps in the list
 * and triggers a full redraw. onCreateViewHolder inflates one card, whose views ButterKnife binds
 * in ViewHolder. onBindViewHolder fills the image, title and subtitle, and wires a click that
 * hands the course type and url to CourseRouter. Until setCourses is called the list is null and
 * the count is zero, so no bind runs.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.R;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ChallengeNowAdapter extends RecyclerView.Adapter<ChallengeNowAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied, so later edits to it show only after another
     * notify call.
     */
    private List<Course> courses;
    private Context context;

    public ChallengeNowAdapter(Context context) {
        this.context = context;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
        // This is a whole-list refresh, since no per-item change information is kept.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attach set to false gives the card the parent's layout params,
        // while leaving attachment to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_challenge_now, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Index i is always below getItemCount, so courses is non-null whenever this runs.
        final Course course = courses.get(i);
        GlideUtils.loadImage(context, course.getImg(), viewHolder.itemNowImg);
        viewHolder.itemNowTitleTv.setText(course.getTitle());
        viewHolder.itemNowSecondTitleTv.setText(course.getSubtitle());

        // A fresh listener is set on every bind, so a recycled card routes to the course it now
        // shows rather than an earlier one.
        viewHolder.itemChallengeNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only the type and url come from the course; the last two arguments are passed as
                // null.
                CourseRouter.route(context, course.getType(), course.getUrl(), null, null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.challenge_now_progressBar)
        ProgressBar challengeNowProgressBar;
        @BindView(R.id.item_now_img)
        RoundImageView itemNowImg;
        @BindView(R.id.active_item_plan_txt)
        TextView activeItemPlanTxt;
        @BindView(R.id.active_item_sign_txt)
        TextView activeItemSignTxt;
        @BindView(R.id.item_now_rightTv)
        TextView itemNowRightTv;
        @BindView(R.id.item_now_secondTitleTv)
        TextView itemNowSecondTitleTv;
        @BindView(R.id.item_now_titleTv)
        TextView itemNowTitleTv;
        @BindView(R.id.item_challenge_now_layout)
        RelativeLayout itemChallengeNowLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
