/*
 * Shows a bottom sheet of social share targets and shares one item to the chosen platform through
 * ShareSDK. The static start methods pack a numeric share type and its data into an Intent.
 * handleIntent unpacks these into shareType plus either shareArgs, shareImagePath or
 * shareImageUrl. initView builds the popup, the first window focus shows it, and tapping a
 * platform calls shareTo. shareTo builds parameters for the type, hands them to ShareUtil and
 * dismisses the popup. Any dismissal finishes the activity, so the activity lasts only as long as
 * the popup.
 */
package com.lanbetra.now.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanbetra.now.R;
import com.lanbetra.now.App;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.share.ShareUtil;
import com.lanbetra.now.share.ShareParamsFactory;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ShareActivity extends MvpBaseActivity {
    /**
     * Created in setupPopup and null until then. onDestroy, shareTo and the cancel button check it
     * for null before dismissing.
     */
    private PopupWindow popupWindow;
    /**
     * The root view of the activity layout, used only as the anchor that supplies the window for
     * showAtLocation.
     */
    private View anchorView;

    /**
     * Per instance; this instance's handleIntent sets the value that shareTo and setupPopup read.
     */
    private int shareType;
    private String shareImagePath;
    private String shareImageUrl;
    /**
     * The element type depends on shareType. Type 1102 stores url, text, content and image url in
     * slots 0 to 3, 1103 stores one Track, and 1106 stores a string in slot 0. Types 1104 and 1105
     * leave this unset and use the two string fields above instead.
     */
    private Object[] shareArgs;
    /**
     * Set after the first hand-off to ShareUtil, so further taps share nothing. It stays false
     * when building or sharing throws, which allows a retry.
     */
    private boolean shared = false;
    /**
     * True only for type 1106. It is set in setupPopup and passed unchanged to ShareUtil.share.
     */
    private boolean directShare = false;

    /**
     * Returns without starting anything for a null or empty path. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context, such as the application, start the activity.
     */
    public static void startWithImagePath(Context context, String shareImagePath) {
        if(TextUtils.isEmpty(shareImagePath))return;
        Intent intent = new Intent(context,ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("share_type", 1104);
        intent.putExtra("share_image_path", shareImagePath);
        context.startActivity(intent);
    }
    /**
     * An empty content is replaced by a fixed default description, and a non-empty url gets a
     * shareweb=1 marker. For example, x?a=1 becomes x?a=1&shareweb=1, while x becomes
     * x?shareweb=1.
     */
    public static void startWithWeb(Context context, String url, String text, String content, String imgUrl) {
        if (TextUtils.isEmpty(content)){
            content = "每天不一样的自我探索，培育内心的平静与安宁";
        }
        // web分享增加url参数
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url += "&shareweb=1";
            } else {
                url += "?shareweb=1";
            }
        }
        Intent intent = new Intent(context,ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("share_type", 1102);
        intent.putExtra("url", url);
        intent.putExtra("text", text);
        intent.putExtra("content", content);
        intent.putExtra("img_url", imgUrl);
        context.startActivity(intent);
    }

    /**
     * Unlike startWithImagePath, this passes a null or empty url through unchanged.
     */
    public static void startWithImageUrl(Context context, String shareImageUrl) {
        Intent intent = new Intent(context,ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("share_type", 1105);
        intent.putExtra("share_image_url", shareImageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleIntent(Intent intent){
        if (intent != null) {
            shareType = intent.getIntExtra("share_type", 1101);

            if (shareType == 1106){

                this.shareArgs = new String[2];
                this.shareArgs[0] = intent.getStringExtra("url");

            }else if(shareType == 1102){

                // 分享web页面
                this.shareArgs = new String[4];
                this.shareArgs[0] = intent.getStringExtra("url");
                this.shareArgs[1] = intent.getStringExtra("text");
                this.shareArgs[2] = intent.getStringExtra("content");
                this.shareArgs[3] = intent.getStringExtra("img_url");
            }else if(shareType == 1103){

                // 分享音频
                this.shareArgs = new Track[1];
                int id = intent.getIntExtra("track_id", 0);
                Track track = TrackManager.getInstance().getTrackDao().queryById(id);
                this.shareArgs[0] = track;
            }else if(shareType == 1105){
                shareImageUrl =  intent.getStringExtra("share_image_url");
            }else if(shareType == 1104){
                shareImagePath = intent.getStringExtra("share_image_path");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The popup is shown once the window has focus and the anchor is attached. The isShowing
        // check stops later focus changes from opening it again. This relies on initView having
        // created popupWindow.
        if (hasFocus && !popupWindow.isShowing()) popupWindow.showAtLocation(anchorView, Gravity.BOTTOM,
                0, 0);
    }

    @Override
    protected void initView() {
        setupPopup();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    /**
     * Builds the popup from window_share at full width and content height, with a bottom
     * animation, and attaches one shared listener to all five buttons. It does not show the popup;
     * onWindowFocusChanged does. It also reads shareType, so it sees the intended type only if
     * handleIntent has already run.
     */
    protected void setupPopup() {

        anchorView = findView(R.id.tus_purchase_main_view);
        popupWindow = new PopupWindow(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        popupWindow.setContentView(inflater.inflate(R.layout.window_share,
                null));
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        // A background drawable combined with outside touchability lets a touch outside the sheet
        // dismiss it, which through the dismiss listener also closes the activity.
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        TextView titleView = (TextView) popupWindow.getContentView().findViewById(R.id.share_title);

        // 取消按钮
        popupWindow.getContentView().findViewById(R.id.share_cancel)
                .setOnClickListener(clickListener);

        // Tencent qq 分享
        ((LinearLayout) popupWindow.getContentView().findViewById(R.id.share_qq))
                .setOnClickListener(clickListener);

        // 微信分享
        ((LinearLayout) popupWindow.getContentView().findViewById(R.id.share_wechat))
                .setOnClickListener(clickListener);

        // 新浪分享
        ((LinearLayout) popupWindow.getContentView().findViewById(R.id.share_weibo))
                .setOnClickListener(clickListener);

        // 微信朋友圈分享
        ((LinearLayout) popupWindow.getContentView().findViewById(R.id.share_wechat_moments))
                .setOnClickListener(clickListener);


        switch (shareType) {
            case 1106:
                directShare = true;
                break;
            default:
                break;
        }

        // Cancel, an outside touch and a completed share all dismiss the popup, and this listener
        // turns each of those into finish().
        popupWindow.setOnDismissListener(this::dismissAndFinish);
    }

    private void dismissAndFinish() {
        finish();
    }

    /**
     * p is a ShareSDK platform name. ShareSDK.getPlatform resolves it, and ShareParamsFactory
     * builds the parameters for the current shareType. Any Throwable from either step is logged
     * and shown as a toast, which leaves the popup open and shared still false.
     */
    public void shareTo(String p) {
        if (!shared) {
            try {
                ShareUtil share = new ShareUtil();
                Platform.ShareParams sp = null;
                switch (shareType) {
                    case 1103:
                        // 音频详情中分享
                        Track t = (Track) this.shareArgs[0];
                        sp = ShareParamsFactory.buildTrackShareParams(p, t);
                        break;
                    case 1106:
                        String userNo = (String)this.shareArgs[0];
                        sp = ShareParamsFactory.buildInviteShareParams(p,userNo);
                        break;
                    case 1102:
                        // web页面分享
                        sp = ShareParamsFactory.buildShareParams(p, (String)this.shareArgs[1], (String)this.shareArgs[2], (String)this.shareArgs[3], (String)this.shareArgs[0]);
                        break;
                    case 1105:
                        // 图片链接分享
                        sp = ShareParamsFactory.buildInviteShareParams(p,shareImageUrl);
                        break;
                  case 1104:
                        // 图片路径分享
                        sp = ShareParamsFactory.buildImageShareParams(p,shareImagePath);
                        break;
                }
                // The application instance is passed as the context rather than this activity, and
                // directShare comes from setupPopup.
                share.share(App.getInstance(), ShareSDK.getPlatform(p), sp, directShare, true);
                shared = true;
                if (popupWindow != null) popupWindow.dismiss();
            } catch (Throwable e) {
                Logger.logDebugError("ShareActivity","==== 获取分享参数出错 ===",e);
                ToastUtil.showToast(getString(R.string.share_error));
            }

        }
    }

    /**
     * Dismisses a popup that is still showing so that its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * As a field initializer it runs during construction, so the listener exists before setupPopup
     * attaches it. The NBS enter and exit calls bracket the handling for event tracing. Ids not
     * listed in the switch do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.share_wechat_moments:
                    shareTo(WechatMoments.NAME);
                    // 微信朋友圈
                    break;
                case R.id.share_wechat:
                    // 微信
                    shareTo(Wechat.NAME);
                    break;
                case R.id.share_cancel:
                    // 取消
                    if (popupWindow != null) popupWindow.dismiss();
                    break;
                case R.id.share_qq:
                    // qq分享
                    shareTo(QQ.NAME);
                    break;
                case R.id.share_weibo:
                    // weibo分享
                    shareTo(SinaWeibo.NAME);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
}
