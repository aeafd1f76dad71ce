/*
 * Shows a list of plan certificates in a RecyclerView, one card per PlanCertificate.
 * setCertificates swaps in the whole list and redraws. onCreateViewHolder inflates a card and lets
 * GalleryItemLayoutHelper adjust its width against the parent. onBindViewHolder has the same
 * helper set spacing from the position and item count, then fills the title, nickname, date line
 * and course name.
 */
package com.lanbetra.now.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.R;
import com.lanbetra.now.adapter.gallery.GalleryItemLayoutHelper;
import com.lanbetra.now.bean.PlanCertificate;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.util.TimeUtils;

import java.util.List;

public class PlanCertAdapter extends RecyclerView.Adapter {

    private List<PlanCertificate> certificates;
    /**
     * One helper instance serves both creation and binding, so card width and spacing come from
     * the same object.
     */
    private GalleryItemLayoutHelper cardHelper = new GalleryItemLayoutHelper();

    public void setCertificates(List<PlanCertificate> certificates) {
        this.certificates = certificates;
        notifyDataSetChanged();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cert_item, parent, false);
        cardHelper.adjustItemWidth(parent, view);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder viewHolder, int position) {
        cardHelper.applyItemSpacing(viewHolder.itemView, position, getItemCount());

        // certificates is non-null here because getItemCount reports 0 for a null list, so no bind
        // happens then.
        PlanCertificate certificate = certificates.get(position);
        viewHolder.userAchievementTxt.setText(certificate.getTitle());
        // The name shown is always the current user's nickname from UserManager, not a value
        // stored on the certificate.
        viewHolder.userNameTxt.setText(UserManager.getInstance().getNickname());

        String time = TimeUtils.formatDate(certificate.getCreated_at());
        String des = "于" + time + "完整练习了";
        Spannable WordtoSpan = new SpannableString(des);
        // The underline runs from index 1, just after the leading character, to time.length()+1
        // exclusive, so it covers exactly the formatted time. With a 10-character time it spans
        // indices 1 through 10.
        WordtoSpan.setSpan(new UnderlineSpan(), 1, time.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.userTimeTxt.setText(WordtoSpan);

        viewHolder.userPlanTxt.setText("《" + certificate.getCourse_title() + "》");
        // setFlags replaces every paint flag, which clears anti-aliasing, so the next line turns
        // it back on. In the reverse order the text would end up without anti-aliasing.
        viewHolder.userPlanTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.userPlanTxt.getPaint().setAntiAlias(true);
    }

    @Override
    public int getItemCount() {
        return certificates == null ? 0 : certificates.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_achievement_txt)
        TextView userAchievementTxt;
        @BindView(R.id.user_name_txt)
        TextView userNameTxt;
        @BindView(R.id.user_time_txt)
        TextView userTimeTxt;
        @BindView(R.id.user_plan_txt)
        TextView userPlanTxt;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
