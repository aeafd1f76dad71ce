/*
 * Shows the membership centre screen. initData asks the presenter for the promotional banner and
 * the member data, and the view callbacks showSubscribeAlter and showMember put what comes back on
 * screen: the banner, the user header, the subscription product list and the privilege grid. Views
 * are looked up by hand in bindViews, while clicks reach onViewClicked through the @OnClick
 * binding. The last loaded MemberBean and AlterBean are kept in fields so that later clicks can
 * use them. Buying takes the product selected in SubscribeAdapter into PaymentActivity, or sends a
 * user who is not logged in to LoginActivity.
 */
package com.lanbetra.now.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.adapter.PrivilegeAdapter;
import com.lanbetra.now.adapter.SubscribeAdapter;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.MemberBean;
import com.lanbetra.now.bean.Subscribe;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.bean.UserSubscribe;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.SubscribeContract;
import com.lanbetra.now.mvp_presenter.SubscribePresenter;
import com.lanbetra.now.util.ActivityUtils;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.CircleImageView;
import com.lanbetra.now.view.MaxGridview;
import com.lanbetra.now.view.MaxListView;
import com.lanbetra.now.view.RoundImageView;

/**
 * 订阅页
 */
@CreatePresenter(presenter = SubscribePresenter.class)
public class SubscribeNewActivity extends MvpBaseActivity<SubscribePresenter> implements SubscribeContract.ISubscribeView {

    TextView titleText;
    LinearLayout titleLayout;
    CircleImageView userHeadImg;
    TextView userNameTxt;
    TextView userVipTimeTxt;
    MaxListView subList;
    MaxGridview subGridView;
    TextView buySubTxt;

    /**
     * Banner image; it is hidden whenever showSubscribeAlter gets no data or no image URL.
     */
    RoundImageView subAdView;

    private LinearLayout subViewLayout;
    private SubscribeAdapter subscribeAdapter;
    private PrivilegeAdapter privilegeAdapter;//权益
    /**
     * The last non-null MemberBean shown; the tv_sub_more click reads its first privilege.
     */
    private MemberBean memberBean;
    /**
     * Set only when the banner has an image URL; while it is null, a click on the ad does nothing.
     */
    private AlterBean alterBean;

    /**
     * Read from the "course_id" extra, defaulting to 0 when absent, and passed on unchanged to
     * PaymentActivity.
     */
    int courseId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.init(this);
    }

    @Override
    protected void initView() {
        bindViews();
    }

    @Override
    protected void initData() {
        //请求服务器数据，刷新订阅界面
        getPresenter().loadMemberAlter();
        // showSubscribeAlter touches only the banner and alterBean, and showMember touches only
        // the header and the lists, so the screen stays consistent whichever answer is handled
        // first.
        getPresenter().loadMemberInfo();
    }


    /**
     * Must run before any show callback, because those dereference these views and both adapters
     * without null checks.
     */
    protected void bindViews() {
        courseId=getIntent().getIntExtra("course_id",0);
        titleText = (TextView) findViewById(R.id.title_content_text);
        titleLayout = (LinearLayout) findViewById(R.id.title_include);
        userHeadImg = (CircleImageView) findViewById(R.id.user_head_img);
        userNameTxt = (TextView) findViewById(R.id.user_name_txt);
        userVipTimeTxt = (TextView) findViewById(R.id.user_vip_time_txt);
        subList = (MaxListView) findViewById(R.id.sub_list);
        subGridView = (MaxGridview) findViewById(R.id.sub_grid_view);
        buySubTxt = (TextView) findViewById(R.id.buy_sub_txt);
        subAdView = (RoundImageView) findViewById(R.id.sub_ad_view);
        subViewLayout = (LinearLayout) findViewById(R.id.sub_view_lly);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.black100));
        titleText.setText("会员中心");
        // Both adapters start empty; showMemberInfo replaces their data each time member info
        // arrives.
        subscribeAdapter = new SubscribeAdapter(this);
        subList.setAdapter(subscribeAdapter);

        privilegeAdapter = new PrivilegeAdapter(this);
        subGridView.setAdapter(privilegeAdapter);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        //收到该事件时重新请求会员信息
        if(event.getCode() == 1048613){
            // Skips the request when the screen is already closing.
            if(!isFinishing()){
                getPresenter().loadMemberInfo();
            }
        }
    }


    /**
     * A null bean is ignored, which keeps the previous content and memberBean. The header comes
     * from the current user in UserManager, not from the bean, and there are three cases: a
     * lifetime member gets a fixed label with the buy button and the subscription section hidden;
     * a time-limited VIP gets the end date; anyone else gets no date line. The lists are filled
     * from the bean in every non-null case, even with no user.
     */
    private void showMemberInfo(MemberBean bean) {
        if (bean == null) {
            return;
        }
        this.memberBean = bean;
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            userHeadImg.setVisibility(View.VISIBLE);
            userNameTxt.setVisibility(View.VISIBLE);
            userVipTimeTxt.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(this, user.getAvatar(), userHeadImg);
            userNameTxt.setText(user.getNickname());
            //会员数据
            if (user.isVipForever()) {
                userVipTimeTxt.setText("永久会员");
                buySubTxt.setVisibility(View.GONE);
                subViewLayout.setVisibility(View.GONE);
            } else {
                UserSubscribe userSubscribe = UserManager.getInstance().getSubscribe();
                if(userSubscribe!=null && userSubscribe.isVip()){
                    userVipTimeTxt.setText("会员有效期至" + UserManager.getInstance().getSubscribe().getDisplayEndTime());
                }else{
                    // Not a VIP: the date line is hidden, but the subscription section stays
                    // visible so the user can buy.
                    userVipTimeTxt.setVisibility(View.GONE);
                }
                subViewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // No current user: the whole header is hidden, while the product and privilege lists
            // below are still filled.
            userHeadImg.setVisibility(View.GONE);
            userNameTxt.setVisibility(View.GONE);
            userVipTimeTxt.setVisibility(View.GONE);
        }

        //订阅类别
        subscribeAdapter.setSubscribes(bean.getProduct_list());
        //订阅权益
        privilegeAdapter.setPrivileges(bean.getVip_privilege());
    }

    /**
     * The login check comes before the null check, so a user who is not logged in is sent to login
     * whatever product was chosen.
     */
    private void startPayment(Subscribe subscribe) {
        if(!UserManager.getInstance().isLoggedIn()){
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            if (subscribe == null) {
                return;
            }
            // Passes the payment type key, the course id (0 when the screen was opened without
            // one) and the chosen product; activity is a field from the base class.
            PaymentActivity.start(activity, "pay_type_subscribe", courseId, subscribe);
        }
    }

    /**
     * One handler serves all six clickable views; the binding class forwards each click here
     * through a debouncing listener.
     */
    @OnClick({R.id.title_back_img, R.id.tv_sub_more, R.id.tv_protocol_privacy, R.id.tv_protocol_vip, R.id.buy_sub_txt, R.id.sub_ad_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.sub_ad_view://订阅广告
                // Routes by the banner's tag and lesson id; it does nothing until banner data with
                // an image has arrived.
                if(alterBean != null){
                    CourseRouter.route(activity,alterBean.getTag(),alterBean.getLessionsID(),null,null);
                }
                break;
            case R.id.tv_sub_more:
                // Opens the detail page of the first privilege only; the click is ignored while
                // there is no member data or the privilege list is empty.
                if (memberBean != null && memberBean.getVip_privilege()!=null && memberBean.getVip_privilege().size() > 0) {
                    WebViewActivity.start(activity, false, memberBean.getVip_privilege().get(0).getDetails_url(), null, null);
                }
                break;
            case R.id.tv_protocol_privacy://隐私协议
                // Both agreement pages open in WebViewActivity with fixed addresses and no extra
                // arguments.
                WebViewActivity.start(activity, false, "https://web.app.example/app_page/YinSiXieYi/privacy.html", null, null);
                break;
            case R.id.tv_protocol_vip://会员协议
                WebViewActivity.start(activity, false, "https://web.app.example/app_page/YinSiXieYi/service.html", null, null);
                break;
            case R.id.buy_sub_txt://立即订阅
                // Buying needs a product selected in the adapter; otherwise a toast asks the user
                // to pick a subscription type.
                if (subscribeAdapter != null && subscribeAdapter.getSelected() != null) {
                    startPayment(subscribeAdapter.getSelected());
                } else {
                    ToastUtil.showToast("请选择一种订阅类型");
                }
                break;
        }
    }

    @Override
    public void showMember(MemberBean memberBean) {
        showMemberInfo(memberBean);
    }

    @Override
    public void showSubscribeAlter(AlterBean alterBean) {
        // When it returns early, alterBean keeps any earlier value, but the banner is hidden so
        // that value cannot be clicked.
        if (alterBean == null || alterBean.getImgURL()==null) {
            subAdView.setVisibility(View.GONE);
            return;
        }
        this.alterBean = alterBean;
        subAdView.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(this, alterBean.getImgURL(), subAdView);
    }
}
