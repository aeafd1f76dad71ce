/*
 * Binds a list of ChildEntity records into RecyclerView rows using one of five layouts, chosen
 * once by the type given to the constructor rather than per position. onCreateViewHolder hands off
 * to createItemHolder, which inflates the layout for that type. The ItemHolder constructor reads
 * the same outer type to look up only that layout's child views. bindItemHolder then fills those
 * views and attaches click handlers that open product, teacher or routed pages. The type field
 * drives all three steps, so a type added in one place must be added in the other two or its
 * holder fields stay null.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.teacher.TeacherDetailsActivity;
import com.lanbetra.now.bean.ChildEntity;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.CircleImageView;
import com.lanbetra.now.view.RoundImageView;
import com.lanbetra.now.view.pile.PileAvertView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Course 中不同type 的适配器
 */

public class ChildEntityAdapter extends RecyclerView.Adapter {

    /**
     * Layout selector fixed for the adapter's lifetime: 1 inflates layout_item_comment_course_jp,
     * 2 layout_item_now_active, 3 and 5 item_search_result_course, and 4 item_teacher_ver_layout.
     */
    private int viewType;
    /**
     * Backing data, indexed directly by adapter position. Only the reference is stored, so changes
     * to the caller's list appear after a notify call.
     */
    private List<ChildEntity> items;
    /**
     * Context used to start TeacherDetailsActivity, the course detail pages and CourseRouter. Type
     * 1 product clicks, image loads and string lookups use App.getContext() instead.
     */
    private Context context;

    public ChildEntityAdapter(Context mContext, int type, List<ChildEntity> data) {
        this.items = data;
        this.viewType = type;
        context = mContext;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemHolder) holder, position);
    }

    /**
     * The viewType argument plays no part: getItemViewType keeps the base behaviour, so the
     * adapter's own type field decides the layout for every row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with attachToRoot false, so RecyclerView attaches the row itself. A
        // type outside 1 to 5 yields null.
        if (this.viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_comment_course_jp, parent, false));
        } else if (this.viewType == 2) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_now_active, parent, false));
        } else if (this.viewType == 3) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_course, parent, false));
        } else if (this.viewType == 4) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_ver_layout, parent, false));
        } else if (this.viewType == 5) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_course, parent, false));
        } else {
            return null;
        }
    }


    public void bindItemHolder(ItemHolder holder, int position) {
        // Every branch reads the same entity but different fields, depending on the adapter-wide
        // type.
        final ChildEntity entity = items.get(position);
        if (viewType == 1) {
            // For example, small_num 12 and a buy count text of "1200" give "12课时·1200人已参加".
            holder.jpJoinNumText.setText(entity.getSmall_num() + "课时·" + entity.getBuyCountFormat() + "人已参加");
            GlideUtils.loadImage(App.getContext(), entity.getBody_img_new(), holder.jpBgImage);

            holder.jpItemLayout.setOnClickListener((v) -> {
                onProductClick(entity, v);
            });
        } else if (viewType == 2) {
            GlideUtils.loadImage(App.getContext(), entity.getImg_new(), holder.activeBgImage);

            // The plan text is hidden rather than left blank when content is null or empty, so a
            // recycled row does not keep showing the previous row's text.
            if (!TextUtils.isEmpty(entity.getContent())) {
                holder.activePlanText.setVisibility(View.VISIBLE);
                holder.activePlanText.setText(entity.getContent());
            } else {
                holder.activePlanText.setVisibility(View.GONE);
            }

            holder.activeSignText.setText(entity.getSubtitle());
            holder.activeTitleText.setText(entity.getTitle());

            // With no tex value, only baoming is shown. Otherwise tex "3天" and baoming "20" give
            // "3天 . 20" followed by the join-persons string.
            if (TextUtils.isEmpty(entity.getTex())) {
                holder.activeDaysText.setText(entity.getBaoming());
            } else {
                holder.activeDaysText.setText(entity.getTex() + " . " + entity.getBaoming() + App.getContext().getString(R.string.string_join_persons));
            }


            // The separate join count is shown only when the subtitle equals the sign-up string
            // resource. Calling equals on the resource string also keeps a null subtitle on the
            // hidden path without throwing.
            if (App.getContext().getString(R.string.string_sign_up).equals(entity.getSubtitle())) {
                holder.activeJoinNumText.setVisibility(View.VISIBLE);
                holder.activeJoinNumText.setText(entity.getBaoming() + App.getContext().getString(R.string.string_join_persons));
            } else {
                holder.activeJoinNumText.setVisibility(View.GONE);
            }

            holder.activeAvatarPile.setAvertImages(entity.getAvatars());

            holder.activeLayout.setOnClickListener((v) -> {
                onActiveClick(entity, v);
            });
        } else if (viewType == 3) {
            GlideUtils.loadImage(App.getContext(), entity.getThumb_img(), holder.courseBgImage);
            //这里设置课程名称
            holder.courseNameText.setText(entity.getTitle());
            //这里设置描述
            holder.courseSubtitleText.setText(entity.getSubtitle_new());
            holder.courseLayout.setOnClickListener((v) -> {
                onCourseDetailClick(entity, v);
            });

            //VIP标签
            if (OrderManager.getInstance().isCourseBought(entity.getId())) {
                // Purchase overrides type_new: a bought course shows the bought badge whatever its
                // type.
                holder.courseVipTag.setVisibility(View.VISIBLE);
                holder.courseVipTag.setBackgroundResource(R.mipmap.icon_has_been_buy);
            } else {
                // Not bought: time_free and vip get their own badges, while free, favorite, null
                // or any other value hide the tag. Constant-first equals sends a null type_new to
                // the final hide branch.
                if ("free".equals(entity.getType_new())) {
                    holder.courseVipTag.setVisibility(View.GONE);
                } else if ("favorite".equals(entity.getType_new())) {
                    holder.courseVipTag.setVisibility(View.GONE);
                } else if ("time_free".equals(entity.getType_new())) {
                    holder.courseVipTag.setVisibility(View.VISIBLE);
                    holder.courseVipTag.setBackgroundResource(R.mipmap.icon_course_time_free);
                } else if ("vip".equals(entity.getType_new())) {
                    holder.courseVipTag.setVisibility(View.VISIBLE);
                    holder.courseVipTag.setBackgroundResource(R.mipmap.icon_course_vip_left);
                } else {
                    holder.courseVipTag.setVisibility(View.GONE);
                }
            }

            // The format string receives small_num and then listerCount as its two arguments, in
            // that order.
            holder.coursePlayCountText.setText(String.format(App.getContext().getString(R.string.string_peroid_join_persons), entity.getSmall_num(), entity.getListerCount()));
        } else if (viewType == 4) {
            // Concatenating with "" turns the avatar into a String, so a null avatar is passed on
            // as the text "null".
            GlideUtils.loadImage(App.getContext(), "" + entity.getAvatar(), holder.teacherHeaderImage);
            holder.teacherNameText.setText(entity.getUname());
            holder.teacherCourseText.setText(entity.getType_description());
            // Constant-first equals sends a null type to the last branch, which clears any icon a
            // recycled row left behind. The padding is 4 pixels in every branch.
            if (Teacher.TEACHER_TYPE_NOW.equals(entity.getType())) {
                Drawable drawableLeft = App.getContext().getResources().getDrawable(R.mipmap.icon_teacher_tag_renzheng);
                holder.teacherCourseText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                holder.teacherCourseText.setCompoundDrawablePadding(4);
                holder.teacherCourseText.setText(entity.getType_description());
            } else if (Teacher.TEACHER_TYPE_SOLE.equals(entity.getType())) {
                Drawable drawableLeft = App.getContext().getResources().getDrawable(R.mipmap.icon_teacher_tag_dujia);
                holder.teacherCourseText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                holder.teacherCourseText.setCompoundDrawablePadding(4);
                holder.teacherCourseText.setText(entity.getType_description());
            } else {
                holder.teacherCourseText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.teacherCourseText.setCompoundDrawablePadding(4);
                holder.teacherCourseText.setText(entity.getType_description());
            }
            // Unlike the course rows, the first format argument here is course_num rather than
            // small_num.
            holder.teacherTagText.setText(String.format(App.getContext().getString(R.string.string_peroid_join_persons), entity.getCourse_num(), entity.getListerCount()));
            // An anonymous listener bracketed by the trace engine's enter and exit calls. The
            // teacher id is passed as a String built by concatenation.
            holder.teacherItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    TeacherDetailsActivity.start(context, entity.getId() + "", entity.getUname());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else if (viewType == 5) {
            // Type 5 binds the same ids in the same layout as type 3; it differs only in going
            // through onCourseClick.
            GlideUtils.loadImage(App.getContext(), entity.getThumb_img(), holder.hotBgImage);
            //这里设置课程名称
            holder.hotNameText.setText(entity.getTitle());
            //这里设置描述
            holder.hotSubtitleText.setText(entity.getSubtitle_new());
            holder.hotLayout.setOnClickListener((v) -> {
                onCourseClick(entity, v);
            });

            //VIP标签
            if (OrderManager.getInstance().isCourseBought(entity.getId())) {
                // Same badge rules as type 3: purchase first, then type_new.
                holder.hotVipTag.setVisibility(View.VISIBLE);
                holder.hotVipTag.setBackgroundResource(R.mipmap.icon_has_been_buy);
            } else {
                if ("free".equals(entity.getType_new())) {
                    holder.hotVipTag.setVisibility(View.GONE);
                } else if ("favorite".equals(entity.getType_new())) {
                    holder.hotVipTag.setVisibility(View.GONE);
                } else if ("time_free".equals(entity.getType_new())) {
                    holder.hotVipTag.setVisibility(View.VISIBLE);
                    holder.hotVipTag.setBackgroundResource(R.mipmap.icon_course_time_free);
                } else if ("vip".equals(entity.getType_new())) {
                    holder.hotVipTag.setVisibility(View.VISIBLE);
                    holder.hotVipTag.setBackgroundResource(R.mipmap.icon_course_vip_left);
                } else {
                    holder.hotVipTag.setVisibility(View.GONE);
                }
            }

            holder.hotPlayCountText.setText(String.format(App.getContext().getString(R.string.string_peroid_join_persons), entity.getSmall_num(), entity.getListerCount()));
        }

    }

    /**
     * Static, so it starts ProductDetailActivity from App.getContext() rather than from the
     * adapter's context.
     */
    private static void onProductClick(ChildEntity entity, View view) {
        ProductDetailActivity.start(App.getContext(), entity.getId());
    }


    private void onActiveClick(ChildEntity entity, View view) {
        // CourseRouter picks the destination from the entity's type and url; the last two
        // arguments are passed as null.
        CourseRouter.route(context, entity.getType(), entity.getUrl(), null, null);
    }

    private void onCourseDetailClick(ChildEntity entity, View view) {
        ProductDetailActivity.start(context,entity.getId());
    }


    /**
     * Same destination as onCourseDetailClick; types 3 and 5 each keep their own handler.
     */
    private void onCourseClick(ChildEntity entity, View view) {
        ProductDetailActivity.start(context, entity.getId());
    }


    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, which reports a single view type, so RecyclerView may reuse
        // any holder for any row. This works only because the layout depends on the adapter-wide
        // field.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Requires a non-null items list; an empty list shows no rows.
        return items.size();
    }

    /**
     * Declares references for all five layouts, but only the group matching the outer type is
     * filled; the rest stay null. As an inner class, it reads the adapter's viewType directly.
     */
    @NBSInstrumented
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //jp精品
        RelativeLayout jpItemLayout;
        TextView jpJoinNumText;
        RoundImageView jpBgImage;

        //Active
        LinearLayout activeLayout;
        RoundImageView activeBgImage;
        TextView activePlanText;
        TextView activeSignText;
        TextView activeTitleText;
        TextView activeDaysText;
        TextView activeJoinNumText;
        PileAvertView activeAvatarPile;

        //Course课程
        RelativeLayout courseLayout;
        TextView courseNameText;
        TextView courseSubtitleText;
        TextView courseVipTag;
        RoundImageView courseBgImage;
        TextView coursePlayCountText;

        //Teacher 老师
        CircleImageView teacherHeaderImage;
        TextView teacherNameText;
        TextView teacherCourseText;
        TextView teacherTagText;
        RelativeLayout teacherItemLayout;
        //Hot 热点
        TextView hotNameText;
        TextView hotSubtitleText;
        TextView hotVipTag;
        RoundImageView hotBgImage;
        RelativeLayout hotLayout;
        TextView hotPlayCountText;

        public ItemHolder(View view) {
            super(view);
            // Every row root gets this holder as its listener. Where bindItemHolder sets a
            // listener on that same root view, the later one replaces this one.
            view.setOnClickListener(this);
            if (viewType == 1) {
                jpItemLayout = (RelativeLayout) view.findViewById(R.id.course_jp_item_lly);
                jpJoinNumText = (TextView) view.findViewById(R.id.course_jp_join_num);
                jpBgImage = view.findViewById(R.id.course_jp_bg_img);
            } else if (viewType == 2) {
                activeLayout = (LinearLayout) view.findViewById(R.id.active_item_lly);
                activeBgImage = (RoundImageView) view.findViewById(R.id.active_item_bg_img);
                activePlanText = (TextView) view.findViewById(R.id.active_item_plan_txt);
                activeSignText = (TextView) view.findViewById(R.id.active_item_sign_txt);
                activeTitleText = (TextView) view.findViewById(R.id.active_item_title);
                activeDaysText = (TextView) view.findViewById(R.id.active_item_days_txt);
                activeJoinNumText = (TextView) view.findViewById(R.id.active_item_join_num_txt);
                activeAvatarPile = (PileAvertView) view.findViewById(R.id.pile_avert_view);
            } else if (viewType == 3) {
                courseLayout = (RelativeLayout) view.findViewById(R.id.course_rrl);
                courseNameText = (TextView) view.findViewById(R.id.course_name_txt);
                courseSubtitleText = (TextView) view.findViewById(R.id.item_course_subtitle_txt);
                courseVipTag = (TextView) view.findViewById(R.id.course_vip_tag_txt);
                courseBgImage = (RoundImageView) view.findViewById(R.id.course_bg_img);
                coursePlayCountText = (TextView) view.findViewById(R.id.course_play_count);
            } else if (viewType == 4) {
                teacherHeaderImage = (CircleImageView) view.findViewById(R.id.teacher_header_img);
                teacherNameText = (TextView) view.findViewById(R.id.teacher_name_txt);
                teacherCourseText = (TextView) view.findViewById(R.id.teacher_course_txt);
                teacherTagText = (TextView) view.findViewById(R.id.teacher_tag_txt);
                teacherItemLayout = view.findViewById(R.id.teacher_item_rll);
            } else if (viewType == 5) {
                // Type 5 reuses the course layout's ids, matching the item_search_result_course
                // inflation in createItemHolder.
                hotNameText = (TextView) view.findViewById(R.id.course_name_txt);
                hotSubtitleText = (TextView) view.findViewById(R.id.item_course_subtitle_txt);
                hotVipTag = (TextView) view.findViewById(R.id.course_vip_tag_txt);
                hotBgImage = (RoundImageView) view.findViewById(R.id.course_bg_img);
                hotLayout = (RelativeLayout) view.findViewById(R.id.course_rrl);
                hotPlayCountText = (TextView) view.findViewById(R.id.course_play_count);
            }

        }

        @Override
        public void onClick(View v) {
            // Does nothing beyond bracketing the click with the trace engine's calls.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
