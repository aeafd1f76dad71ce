package com.lanbetra.now.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.PromotionActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;
import com.lanbetra.now.bean.Notice;
import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.TimeUtils;

import java.util.List;

/**
 * Rows for the notice list. Tapping a row reports an unread notice to the listener, then opens a
 * screen chosen by the notice type.
 */
public class NoticeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Notice.ListBean> notices;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept as given, not copied. Null shows no rows because getItemCount returns 0.
     * Every call redraws all rows.
     */
    public void setNotices(List<Notice.ListBean> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notice_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(@NonNull final ViewHolder viewHolder, int position) {
        final Notice.ListBean notice = notices.get(position);
        viewHolder.noticeNameTxt.setText(notice.getTitle());
        viewHolder.noticeContentTxt.setText(notice.getContent());
        viewHolder.noticeTimeTxt.setText(TimeUtils.formatDate(notice.getCreated_at()));

        // An is_look of 0 shows the unread marker and any other value hides it. Both branches set
        // visibility because a recycled holder still carries the previous row's state.
        if (notice.getIs_look() == 0) {
            viewHolder.noticeReadView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noticeReadView.setVisibility(View.GONE);
        }

        // "class" and "teacher_course" share one icon. A type not listed here sets no icon.
        if ("vip".equals(notice.getType())) {
            viewHolder.noticeTypeImg.setImageResource(R.mipmap.icon_msg_huiyuan);
        } else if ("coupon".equals(notice.getType())) {
            viewHolder.noticeTypeImg.setImageResource(R.mipmap.icon_msg_youhuiquan);
        } else if ("comment".equals(notice.getType())) {
            viewHolder.noticeTypeImg.setImageResource(R.mipmap.icon_msg_pinglun);
        } else if ("active".equals(notice.getType())) {
            viewHolder.noticeTypeImg.setImageResource(R.mipmap.icon_msg_huodong);
        } else if ("class".equals(notice.getType())) {
            viewHolder.noticeTypeImg.setImageResource(R.mipmap.icon_msg_xinke);
        } else if ("teacher_course".equals(notice.getType())) {
            viewHolder.noticeTypeImg.setImageResource(R.mipmap.icon_msg_xinke);
        }

        // The position captured at bind time is the one passed to the listener on click.
        viewHolder.noticeItemRly.setOnClickListener((view) -> handleItemClick(notice, position, view));

    }

    /**
     * The listener hears only about unread notices, and hears before any screen opens. It is
     * called even when the type has no destination below. is_look is not changed here.
     */
    private void handleItemClick(Notice.ListBean notice, int position, View view) {

        if (listener != null && notice.getIs_look() == 0) {
            listener.onClick(position, notice.getId());
        }

        if ("vip".equals(notice.getType())) {
            context.startActivity(new Intent(context, SubscribeNewActivity.class));
        } else if ("coupon".equals(notice.getType())) {
            context.startActivity(new Intent(context, PromotionActivity.class));
        } else if ("comment".equals(notice.getType())) {
            // "comment" and "class" open the same detail screen, passing public_id as "cat_id".
            context.startActivity(new Intent(context, ProductDetailActivity.class).
                    putExtra("cat_id", notice.getPublic_id()));
        } else if ("active".equals(notice.getType())) {
            CourseRouter.route(context, "sign", notice.getUrl(), "", "");
        } else if ("class".equals(notice.getType())) {
            context.startActivity(new Intent(context, ProductDetailActivity.class).
                    putExtra("cat_id", notice.getPublic_id()));
        } else if ("teacher_course".equals(notice.getType())) {
            // public_id is turned into a string by concatenation before the course URL is built.
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url",
                    WebUrls.getCourseDetailUrl("" + notice.getPublic_id())));
        }
    }

    @Override
    public int getItemCount() {
        return notices == null ? 0 : notices.size();
    }


    /**
     * Fields are filled by ButterKnife in the constructor. The layout must contain all six ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notice_type_img)
        ImageView noticeTypeImg;
        @BindView(R.id.notice_name_txt)
        TextView noticeNameTxt;
        @BindView(R.id.notice_time_txt)
        TextView noticeTimeTxt;
        @BindView(R.id.notice_content_txt)
        TextView noticeContentTxt;
        @BindView(R.id.notice_item_rly)
        RelativeLayout noticeItemRly;
        @BindView(R.id.notice_read_view)
        View noticeReadView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The cast holds because every holder comes from onCreateViewHolder below.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
