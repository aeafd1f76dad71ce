/*
 * Shows a cancelable purchase popup for a Course or, when the course is null, a DayMindfulness
 * item, and turns its taps into navigation. showBuyWindow fills the popup from whichever object is
 * non-null and wires the close, subscribe and pay listeners, each capturing the same course and
 * bean. Every handler ends in dismissDialog, which closes the one dialog kept in the field, so a
 * new showBuyWindow call first closes any popup still open.
 */
package com.lanbetra.now.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.member.PaymentActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DayMindfulness;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.RoundImageView;

public class CourseBuyDialog {

    /**
     * Holds the most recently shown popup; replaced on each showBuyWindow call and read only by
     * dismissDialog.
     */
    private Dialog dialog = null;

    public void showBuyWindow(Context _this, Course course, DayMindfulness bean){
        // Closes a popup left open by an earlier call before the field is overwritten with the new
        // one.
        dismissDialog();
        View view = LayoutInflater.from(_this).inflate(R.layout.layout_buy_window_view,null);
        ImageView openVipMemberImg = view.findViewById(R.id.open_vip_member_img);
        RoundImageView openMicroCourseBgImg = view.findViewById(R.id.open_micro_banner_img);
        ConstraintLayout buyCourseLayout = view.findViewById(R.id.open_buy_course_layout);
        TextView courseTitleTxt = view.findViewById(R.id.course_title_txt);
        SuperTextView coursePriceTxt = view.findViewById(R.id.course_price_txt);
        RoundImageView courseImg = view.findViewById(R.id.course_img);
        view.findViewById(R.id.pop_close).setOnClickListener(v -> onCloseClick(v));

        view.findViewById(R.id.open_vip_member_img).setOnClickListener(v -> onSubscribeClick(course, _this,bean,v));

        view.findViewById(R.id.open_buy_course_layout).setOnClickListener(v -> onPayClick(course, _this, bean, v));
        if(course != null){
            // A micro course shows its banner and uses the micro-course background as the top
            // image; a plain course or station hides the banner and uses the member icon, and any
            // other kind leaves both views as inflated.
            if(course.getIs_micro_course() == 1){//微课
                openMicroCourseBgImg.setVisibility(View.VISIBLE);
                GlideUtils.loadResourceImage(_this,R.mipmap.icon_open_micro_course_bg,openVipMemberImg);
                GlideUtils.loadImage(_this,course.getMicro_course_banner(),openMicroCourseBgImg);
            }else if(course.isCourse() || course.isStation()){//课程
                openMicroCourseBgImg.setVisibility(View.GONE);
                GlideUtils.loadResourceImage(_this,R.mipmap.icon_open_vip_member,openVipMemberImg);
            }
            // A zero price hides the whole buy area, leaving only the subscribe image and the
            // close button to tap.
            if(course.getPrice() == 0){//免费的
                buyCourseLayout.setVisibility(View.GONE);
            }else{
                buyCourseLayout.setVisibility(View.VISIBLE);
            }
            courseTitleTxt.setText(course.getTitle());
            // With a discount the label shows the discount price, otherwise the list price, each
            // placed between the currency sign and the buy suffix.
            if(course.hasDiscount()){
                coursePriceTxt.setText("￥"+course.getDiscount_price()+"元购买");
            }else{
                coursePriceTxt.setText("￥"+course.getPrice()+"元购买");
            }
            GlideUtils.loadImage(_this,course.getThumb_img(),courseImg);
        }else if(bean != null){//是冥想
            if(bean.getPrice() == 0){//免费的
                buyCourseLayout.setVisibility(View.GONE);
            }else{
                buyCourseLayout.setVisibility(View.VISIBLE);
            }
            courseTitleTxt.setText(bean.getTitle_prifix()+bean.getTitle());
            coursePriceTxt.setText("￥"+bean.getPrice()+"元购买");
            GlideUtils.loadImage(_this,bean.getButton_background(),courseImg);
        }
        // The dialog is built only after the view is filled in; back presses and touches outside
        // close it too.
        dialog = new Dialog(_this, R.style.loading_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


    }

    private void onCloseClick(View v){
        dismissDialog();
    }

    /**
     * A micro course opens its link through CourseRouter with the sign route; any other course, or
     * a mindfulness item, opens SubscribeNewActivity with course_id set to the course id or the
     * item's daily id.
     */
    private void onSubscribeClick(Course course, Context _this, DayMindfulness bean, View v) {
        if (course != null){
            if (course.isMicroCourse()) {
                CourseRouter.route(_this, "sign",course.getMicro_course_link_url(), null,null);
            } else {
                _this.startActivity(new Intent(_this,
                        SubscribeNewActivity.class).putExtra("course_id", course.getId()));
            }
        }else if(bean != null){
            _this.startActivity(new Intent(_this,
                    SubscribeNewActivity.class).putExtra("course_id", bean.getDaily_id()));
        }
        dismissDialog();
    }

    /**
     * Stations are tested before courses, so a course reporting both takes the station path; a
     * course that is neither starts nothing but still closes the popup.
     */
    private void onPayClick(Course course, Context _this, DayMindfulness bean, View v) {
        if(course != null){
            if(course.isStation()){
                PaymentActivity.start(_this, "pay_type_station", course.getId(), course);
            }else if(course.isCourse()){
                PaymentActivity.start(_this, "pay_type_course", course.getId(), course);
            }
        }else if(bean != null){
            PaymentActivity.start(_this, "pay_type_mindfulness", bean.getDaily_id(), bean);
        }
        dismissDialog();
    }

    /**
     * Does nothing when no popup was shown or it is already closed; the field keeps its reference
     * after dismissal.
     */
    private void dismissDialog() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
