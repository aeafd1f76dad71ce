/*
 * Shows a popup for sharing a Course to WeChat, Moments, QQ or Weibo, or for moving on to
 * subscribe or buy it. showShareWindow builds the popup and at once asks the server for this
 * user's share status; the response supplies the share link and a progress text or, when sharing
 * is complete, resyncs coins and closes the popup. Each share button passes its platform name to
 * shareContent, which sends the course through ShareUtil using the link from that response. Every
 * action ends in dismissDialog on the single dialog field.
 */
package com.lanbetra.now.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.member.PaymentActivity;
import com.lanbetra.now.activity.member.SubscribeNewActivity;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.share.ShareUtil;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog  {

    private Dialog dialog = null;
    /**
     * Created on the first share and reused for later ones from the same object.
     */
    private ShareUtil shareHelper = null;
    /**
     * Set by the share status response; until it arrives a share uses the value from an earlier
     * response, or null on a fresh object.
     */
    private String shareUrl;

    public void showShareWindow(Context _this, Course course, Track track){
        dismissDialog();
        // A null course shows nothing, and the previous popup has already been closed above.
        if(course == null) return;
        // Created before the status request so that dismissDialog in the response acts on this
        // popup.
        dialog = new Dialog(_this, R.style.loading_dialog);
        View view = LayoutInflater.from(_this).inflate(R.layout.layout_buy_share_window_view,null);
        SuperTextView shareCountTxt = view.findViewById(R.id.share_count_num_txt);
        TextView buyCourseView = view.findViewById(R.id.open_buy_txt);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on afterward.
        buyCourseView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );

        buyCourseView.getPaint().setAntiAlias(true);
        TextView courseTitleTxt = view.findViewById(R.id.course_title_txt);
        SuperTextView coursePriceTxt = view.findViewById(R.id.course_price_txt);
        RoundImageView courseImg = view.findViewById(R.id.course_img);
        // The response may arrive after the popup is shown; it then fills shareCountTxt or closes
        // the popup.
        fetchShareStatus(_this, course.getId(), dialog, shareCountTxt);

        view.findViewById(R.id.share_chat_txt).setOnClickListener(v -> shareToWechat(_this, course, v));

        view.findViewById(R.id.share_moment_txt).setOnClickListener(v -> shareToMoments(_this, course, v));

        view.findViewById(R.id.share_qq_txt).setOnClickListener(v -> shareToQq(_this, course, v));

        view.findViewById(R.id.share_weibo_txt).setOnClickListener(v -> shareToWeibo(_this, course, v));

        view.findViewById(R.id.pop_close).setOnClickListener(v -> onCloseClick(v));

        view.findViewById(R.id.open_buy_txt).setOnClickListener(v -> onSubscribeClick(course, _this, v));

        view.findViewById(R.id.open_buy_course_layout).setOnClickListener(v -> onPayClick(course, _this, v));
        if(course != null){
            courseTitleTxt.setText(course.getTitle());
            // Shows the discount price when the course has one, otherwise the list price.
            if(course.hasDiscount()){
                coursePriceTxt.setText("￥"+course.getDiscount_price()+"元购买");
            }else{
                coursePriceTxt.setText("￥"+course.getPrice()+"元购买");
            }
            GlideUtils.loadImage(_this,course.getThumb_img(),courseImg);
        }
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void shareToWechat(Context _this, Course course, View v){
        shareContent(_this, Wechat.NAME, course);
    }

    private void shareToMoments(Context _this, Course course, View v){
        shareContent(_this, WechatMoments.NAME, course);
    }

    private void shareToQq(Context _this, Course course, View v){
        shareContent(_this, QQ.NAME, course);
    }

    private void shareToWeibo(Context _this, Course course, View v){
        shareContent(_this, SinaWeibo.NAME, course);
    }

    private void onCloseClick(View v){
        dismissDialog();
    }

    /**
     * Always opens SubscribeNewActivity with the course id, with no micro-course routing.
     */
    private void onSubscribeClick(Course course, Context _this, View v) {
        if(course != null){
            _this.startActivity(new Intent(_this,
                    SubscribeNewActivity.class).putExtra("course_id", course.getId()));
        }
        dismissDialog();
    }

    /**
     * Stations are tried before courses; a course that is neither starts nothing but the popup
     * still closes.
     */
    private void onPayClick(Course course, Context _this, View v) {
        if(course != null){
            if(course.isStation()){
                PaymentActivity.start(_this, "pay_type_station", course.getId(), course);
            }else if(course.isCourse()){
                PaymentActivity.start(_this, "pay_type_course", course.getId(), course);
            }
        }
        dismissDialog();
    }

    /**
     * 分享课程
     */
    private void shareContent(Context context, String platformName, Course course) {
        if (null == shareHelper) {
            shareHelper = new ShareUtil();
        }
        if (null == course)
            return;
        // An empty share title falls back to the listening label followed by the course title, and
        // an empty share description to the new subtitle; the course's playing background image is
        // passed as the image.
        shareHelper.shareWeb(platformName, shareUrl,  TextUtils.isEmpty(course.getShare_title()) ? context.getString(R.string.string_is_listenning) + course.getTitle() : course.getShare_title(),
                TextUtils.isEmpty(course.getShare_description()) ? course.getSubtitle_new() : course.getShare_description(), course.getPlaying_background_img(), false);
        dismissDialog();
    }

    /**
     * 获取分享状态
     */
    private void fetchShareStatus(Context context, int id, Dialog dialog, SuperTextView shareCountTxt) {
        RetrofitClient.getInstance().create(ApiService.class).getUserShareCourse(id).compose(IoMainTransformers.ioToMain())
                .subscribe(new BaseObserver<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        // The result object is turned into a string and parsed as JSON; a null
                        // result changes nothing.
                        Object object = result.getResult();
                        if (object != null) {
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(object.toString());
                                int status = jsonObject.optInt("complete_status");
                                jsonObject.optInt("incomplete_share_user_num");
                                jsonObject.optInt("free_play_day");
                                shareUrl = jsonObject.optString("share_url");
                                String text =jsonObject.optString("text");
                                // complete_status 1 resyncs coins and closes the popup; any other
                                // value, including a missing key read as 0, puts the server's text
                                // in the counter.
                                if(status == 1) {
                                    CoinRepository.getInstance().syncCoins(true, null);
                                    dismissDialog();
                                }else{

                                    shareCountTxt.setText(text);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void showToast(String msg) {
                        dismissDialog();
                    }
                });
    }

    private void dismissDialog() {
        // Does nothing when no popup exists or it is already closed; the field keeps its
        // reference.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
