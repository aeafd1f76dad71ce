/*
 * Builds the checkout screen for one item, chosen by the pay_type extra. handleIntent casts the
 * pay extra to the matching bean. initView fills the prices and visible rows from that bean,
 * preselects a payment radio based on PaySigner, and calls requestOrder. showPaymentAmount later
 * replaces the coin price and the pay-button amount with whatever amount the presenter reports.
 * Tapping pay turns the checked radio into a channel number and hands off to PayCenter, or to
 * ExchangeManager when coins are chosen. A code picked in PromotionActivity comes back through
 * onActivityResult and runs requestOrder again.
 */
package com.lanbetra.now.activity.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.PromotionActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.Coin;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DayMindfulness;
import com.lanbetra.now.bean.PromotionCode;
import com.lanbetra.now.bean.Subscribe;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.PaymentContract;
import com.lanbetra.now.mvp_presenter.PaymentPresenter;
import com.lanbetra.now.pay.ExchangeManager;
import com.lanbetra.now.pay.PayCenter;
import com.lanbetra.now.pay.huawei.PaySigner;
import com.lanbetra.now.view.dialog.LoginDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@CreatePresenter(presenter = PaymentPresenter.class)
@NBSInstrumented
public class PaymentActivity extends MvpBaseActivity<PaymentPresenter> implements View.OnClickListener, PaymentContract.IPaymentView {

    private ImageView backImg;
    private TextView titleText;
    /**
     * Holds one of the pay_type_* strings from the intent. Every branch in initView, requestOrder
     * and pay() compares against it, so an unknown value matches none of them.
     */
    private String payType;

    private SuperTextView paymentTypeIcon;
    private TextView paymentTypeName;
    private TextView discountPriceTxt;
    private TextView originalPriceTxt;
    private TextView selectCodeTxt;
    private TextView payTxt;
    private RadioButton weChatRadio;
    private RadioButton aliRadio;
    private RadioButton huaweiRadio;
    private RadioButton oppoRadio;
    private RadioButton nowRadio;
    private SuperTextView rechargeTxt;
    private SuperTextView openVipTxt;
    private TextView jpDiscountTxt;
    private TextView jpReduceTxt;
    private RelativeLayout nowRrl;
    private TextView nowEnoughTxt;
    private RelativeLayout openVipRrl;
    private RelativeLayout promotionRrl;

    /**
     * Cash amount for the item: the discount price when there is one, or the VIP price for a VIP
     * buying a jp course. It is shown on the pay button and sent to PromotionActivity as
     * pay_money.
     */
    private float payMoney;
    /**
     * Coin amount passed to ExchangeManager when the coin radio is chosen. Set in initView and
     * replaced by showPaymentAmount.
     */
    private float coinPrice;
    private String title;
    /**
     * Code string handed to PayCenter and ExchangeManager. It stays empty until PromotionActivity
     * returns a code.
     */
    private String promoCode = "";
    /**
     * Promotion object that requestOrder sends to the presenter; null until a code is picked.
     */
    private PromotionCode promotionCode;
    /**
     * Set in initView from the bean's getId and read by requestOrder, so each branch must assign
     * it before calling requestOrder.
     */
    private int goodsId;
    /**
     * Stays 0 unless the intent carries course_id. It is forwarded to the subscribe payment and to
     * SubscribeNewActivity.
     */
    private int courseId = 0;
    private Course course;
    private Course jpCourse;
    private Coin coin;
    private Subscribe subscribe;
    private DayMindfulness mindfulness;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView() {
        backImg = (ImageView) findView(R.id.title_back_img);
        backImg.setOnClickListener(this);
        titleText = (TextView) findView(R.id.title_content_text);
        titleText.setText(R.string.payment_txt);

        paymentTypeIcon = (SuperTextView) findView(R.id.payment_type_icon);
        paymentTypeName = (TextView) findView(R.id.payment_type_name_txt);
        discountPriceTxt = (TextView) findView(R.id.pay_discount_price_txt);
        originalPriceTxt = (TextView) findView(R.id.pay_original_price_txt);

        weChatRadio = (RadioButton) findView(R.id.payment_weChat_radio);
        aliRadio = (RadioButton) findView(R.id.payment_ali_radio);
        huaweiRadio = (RadioButton) findView(R.id.payment_huaWei_radio);
        oppoRadio = (RadioButton) findView(R.id.payment_OppO_radio);
        nowRadio = (RadioButton) findView(R.id.payment_now_radio);
        nowRrl = (RelativeLayout) findView(R.id.payment_now_rrl);
        selectCodeTxt = (TextView) findView(R.id.select_code_txt);
        nowEnoughTxt = (TextView) findView(R.id.payment_now_enough_txt);
        openVipRrl = (RelativeLayout) findView(R.id.payment_open_vip_rrl);
        promotionRrl = (RelativeLayout) findView(R.id.payment_promotion_rrl);

        rechargeTxt = (SuperTextView) findView(R.id.payment_recharge_txt);
        rechargeTxt.setOnClickListener(this);

        openVipTxt = (SuperTextView) findView(R.id.payment_open_vip_txt);
        openVipTxt.setOnClickListener(this);
        jpDiscountTxt = (TextView) findView(R.id.payment_jp_discount_txt);
        jpReduceTxt = (TextView) findView(R.id.payment_jp_reduce_txt);
        selectCodeTxt.setOnClickListener(this);
        payTxt = (TextView) findView(R.id.pay_txt);
        payTxt.setOnClickListener(this);

        // Picks the default radio. If PaySigner.isAvailable(), only huaweiRadio and nowRadio stay
        // visible and huaweiRadio is checked. Otherwise, if isReady(), oppoRadio and nowRadio stay
        // and oppoRadio is checked. Otherwise weChatRadio, aliRadio and nowRadio stay and
        // weChatRadio is checked.
        if (PaySigner.isAvailable()) {
            weChatRadio.setVisibility(View.GONE);
            aliRadio.setVisibility(View.GONE);
            oppoRadio.setVisibility(View.GONE);
            huaweiRadio.setChecked(true);
        } else if (PaySigner.isReady()) {
            weChatRadio.setVisibility(View.GONE);
            aliRadio.setVisibility(View.GONE);
            huaweiRadio.setVisibility(View.GONE);
            oppoRadio.setChecked(true);
        } else {
            weChatRadio.setChecked(true);
            huaweiRadio.setVisibility(View.GONE);
            oppoRadio.setVisibility(View.GONE);
        }

        // Listeners are attached only after the default is checked, so the preselection above
        // fires no select* callback.
        weChatRadio.setOnCheckedChangeListener((buttonView, isChecked) -> selectWeChat(buttonView, isChecked));

        aliRadio.setOnCheckedChangeListener((buttonView, isChecked) -> selectAli(buttonView, isChecked));

        huaweiRadio.setOnCheckedChangeListener((buttonView, isChecked) -> selectHuawei(buttonView, isChecked));
        oppoRadio.setOnCheckedChangeListener((buttonView, isChecked) -> selectOppo(buttonView, isChecked));
        nowRadio.setOnCheckedChangeListener((buttonView, isChecked) -> selectNow(buttonView, isChecked));

        // Each branch runs only when the pay type matches and handleIntent produced the matching
        // object. If none matches, title stays null and payMoney stays 0.
        if ("pay_type_subscribe".equals(payType) && subscribe != null) {
            // Subscriptions hide the coin row, leaving only cash channels. With a discount, both
            // prices show, the original is struck through, and payMoney takes the discount price.
            title = subscribe.getTitle();
            nowRrl.setVisibility(View.GONE);
            paymentTypeIcon.setDrawable(R.mipmap.icon_payment_type_vip);
            if (subscribe.hasDisCount()) {
                discountPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), subscribe.getDiscount_price()));
                originalPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), subscribe.getPrice()));
                originalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceTxt.getPaint().setAntiAlias(true);
                payMoney = subscribe.getDiscount_price();
            } else {
                originalPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), subscribe.getPrice()));
                payMoney = subscribe.getPrice();
            }
            promotionRrl.setVisibility(View.VISIBLE);
            goodsId = subscribe.getId();
            requestOrder();

        } else if ("pay_type_coin".equals(payType) && coin != null) {
            // Coin packages hide both the coin row and the promotion row, and their price is set
            // the same way as for subscriptions.
            title = coin.getTitle();
            nowRrl.setVisibility(View.GONE);
            paymentTypeIcon.setDrawable(R.mipmap.icon_payment_type_now);
            if (coin.hasDiscount()) {
                discountPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), coin.getDiscount_price()));
                originalPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), coin.getPrice()));
                originalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceTxt.getPaint().setAntiAlias(true);
                payMoney = coin.getDiscount_price();
            } else {
                originalPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), coin.getPrice()));
                payMoney = coin.getPrice();
            }
            promotionRrl.setVisibility(View.GONE);
            goodsId = coin.getId();
            requestOrder();

        } else if (("pay_type_course".equals(payType) || "pay_type_station".equals(payType)) && course != null) {
            // Courses and stations share the Course bean. coinPrice follows the same discount
            // choice as payMoney, and the shortage hint and recharge link depend on the balance
            // check below.
            title = course.getTitle();
            paymentTypeIcon.setUrlImage(course.getThumb_img());
            promotionRrl.setVisibility(View.VISIBLE);
            openVipRrl.setVisibility(View.GONE);
            if (course.hasDiscount()) {
                discountPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), course.getDiscount_price()));
                originalPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), course.getPrice()));
                originalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceTxt.getPaint().setAntiAlias(true);
                payMoney = course.getDiscount_price();
                coinPrice = course.getCoin_discount_price();
            } else {
                originalPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), course.getPrice()));
                payMoney = course.getPrice();
                coinPrice = course.getCoin_price();
            }
            // Float.compare(balance, price) >= 0 means the balance covers the price. For example,
            // a balance of 50 against a price of 30 hides the hint, while 20 against 30 shows it.
            if (Float.compare(CoinRepository.getInstance().getCoinCount(), course.getCoin_price()) >= 0) {
                nowEnoughTxt.setVisibility(View.GONE);
                rechargeTxt.setVisibility(View.GONE);
            } else {
                nowEnoughTxt.setVisibility(View.VISIBLE);
                rechargeTxt.setVisibility(View.VISIBLE);
            }
            goodsId = course.getId();
            requestOrder();
        } else if ("pay_type_jp_course".equals(payType) && jpCourse != null) {
            title = jpCourse.getTitle();
            paymentTypeIcon.setUrlImage(jpCourse.getThumb_img());
            openVipRrl.setVisibility(View.VISIBLE);
            promotionRrl.setVisibility(View.VISIBLE);
            if (jpCourse.hasDiscount()) {
                discountPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), jpCourse.getDiscount_price()));
                originalPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), jpCourse.getPrice()));
                originalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceTxt.getPaint().setAntiAlias(true);
                payMoney = jpCourse.getDiscount_price();
                coinPrice = jpCourse.getCoin_discount_price();
            } else {
                originalPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), jpCourse.getPrice()));
                payMoney = jpCourse.getPrice();
                coinPrice = jpCourse.getCoin_price();
            }
            // Non-VIP users see a clickable join button and the saving they would get. The saving
            // is the current price minus getVip_price; for example, 99 - 69 gives the text ￥30.0元,
            // because float concatenation keeps the decimal.
            if (!UserManager.getInstance().isVip2() && !UserManager.getInstance().isVipForever()) {
                openVipTxt.setVisibility(View.VISIBLE);
                openVipTxt.setCorner(2.1311654E09F);
                openVipTxt.setSolid(getResources().getColor(R.color.color_pay_vip));
                openVipTxt.setClickable(true);
                openVipTxt.setText("成为会员");
                jpDiscountTxt.setText("成为会员立减");
                jpReduceTxt.setVisibility(View.VISIBLE);
                if (jpCourse.hasDiscount()) {
                    jpReduceTxt.setText("￥" + (jpCourse.getDiscount_price() - jpCourse.getVip_price()) + "元");
                } else {
                    jpReduceTxt.setText("￥" + (jpCourse.getPrice() - jpCourse.getVip_price()) + "元");
                }
                if (Float.compare(CoinRepository.getInstance().getCoinCount(), jpCourse.getCoin_price()) >= 0) {
                    nowEnoughTxt.setVisibility(View.GONE);
                    rechargeTxt.setVisibility(View.GONE);
                } else {
                    nowEnoughTxt.setVisibility(View.VISIBLE);
                    rechargeTxt.setVisibility(View.VISIBLE);
                }
            } else {
                // VIP users see a non-clickable label showing the amount already taken off,
                // instead of a join button.
                openVipTxt.setVisibility(View.VISIBLE);
                openVipTxt.setCorner(0.0f);
                openVipTxt.setSolid(getResources().getColor(R.color.white));
                openVipTxt.setClickable(false);
                jpDiscountTxt.setText("会员优惠");
                jpReduceTxt.setVisibility(View.GONE);
                if (jpCourse.hasDiscount()) {
                    openVipTxt.setText("-￥" + (jpCourse.getDiscount_price() - jpCourse.getVip_price()));
                } else {
                    openVipTxt.setText("-￥" + (jpCourse.getPrice() - jpCourse.getVip_price()));
                }

                // These override the payMoney and coinPrice set by the discount check above, so a
                // VIP pays the VIP cash or coin price.
                payMoney = jpCourse.getVip_price();
                coinPrice = jpCourse.getVip_coin_price();
                if (Float.compare(CoinRepository.getInstance().getCoinCount(), jpCourse.getVip_coin_price()) >= 0) {
                    nowEnoughTxt.setVisibility(View.GONE);
                    rechargeTxt.setVisibility(View.GONE);
                } else {
                    nowEnoughTxt.setVisibility(View.VISIBLE);
                    rechargeTxt.setVisibility(View.VISIBLE);
                }
            }
            goodsId = jpCourse.getId();
            requestOrder();

        } else if ("pay_type_mindfulness".equals(payType) && mindfulness != null) {
            // Daily items skip discount handling: the cash and coin prices come straight from the
            // bean, and the title comes from a string resource rather than the bean.
            openVipRrl.setVisibility(View.GONE);
            promotionRrl.setVisibility(View.GONE);
            title = getString(R.string.daily_txt);
            payMoney = mindfulness.getPrice();
            paymentTypeIcon.setUrlImage(mindfulness.getImg());
            originalPriceTxt.setText(String.format(getString(R.string.price_yuan_txt), mindfulness.getPrice()));
            promotionRrl.setVisibility(View.VISIBLE);
            if (Float.compare(CoinRepository.getInstance().getCoinCount(), mindfulness.getCoin_price()) >= 0) {
                nowEnoughTxt.setVisibility(View.GONE);
                rechargeTxt.setVisibility(View.GONE);
                coinPrice = mindfulness.getCoin_price();
            } else {
                nowEnoughTxt.setVisibility(View.VISIBLE);
                rechargeTxt.setVisibility(View.VISIBLE);
                coinPrice = mindfulness.getCoin_price();
            }
            goodsId = mindfulness.getId();
            requestOrder();
        }

        // When no branch matched, title is still null and payMoney is 0, so the name is blank and
        // the button shows a zero amount.
        paymentTypeName.setText(title);
        payTxt.setText(String.format(getString(R.string.pay_sure_txt), payMoney));
    }

    ///////微信支付
    private void selectWeChat(CompoundButton buttonView, boolean isChecked) {
        // Each select* handler acts as a radio group across the five buttons: when its own button
        // turns on, it clears the other four. Clearing fires their listeners with isChecked false,
        // which do nothing, so the calls don't recurse.
        if (isChecked) {
            weChatRadio.setChecked(true);
            aliRadio.setChecked(false);
            nowRadio.setChecked(false);
            huaweiRadio.setChecked(false);
            oppoRadio.setChecked(false);
        }
    }

    ///////支付宝支付
    private void selectAli(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            aliRadio.setChecked(true);
            weChatRadio.setChecked(false);
            nowRadio.setChecked(false);
            huaweiRadio.setChecked(false);
            oppoRadio.setChecked(false);
        }
    }

    ///////华为支付
    private void selectHuawei(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            huaweiRadio.setChecked(true);
            weChatRadio.setChecked(false);
            aliRadio.setChecked(false);
            nowRadio.setChecked(false);
            oppoRadio.setChecked(false);
        }
    }

    ///////OPPO支付
    private void selectOppo(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oppoRadio.setChecked(true);
            huaweiRadio.setChecked(false);
            weChatRadio.setChecked(false);
            aliRadio.setChecked(false);
            nowRadio.setChecked(false);
        }
    }

    ///////现在币支付
    private void selectNow(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checking the coin radio is what makes pay() use channel 3.
            nowRadio.setChecked(true);
            weChatRadio.setChecked(false);
            aliRadio.setChecked(false);
            huaweiRadio.setChecked(false);
            oppoRadio.setChecked(false);
        }
    }

    /**
     * 开始付款界面
     *
     * @param context
     * @param type
     */
    public static void start(Context context, String type, int courseId, Object pay) {
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context.
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("pay_type", type);
        intent.putExtra("course_id", courseId);
        // pay must implement Serializable, or this cast throws ClassCastException. A null pay
        // passes the cast and leaves every bean null in handleIntent.
        intent.putExtra("pay", (Serializable) pay);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fills payType, courseId and the item bean that initView reads.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (hasExtra("pay_type")) {
            payType = intent.getStringExtra("pay_type");
        }
        if (hasExtra("course_id")) {
            courseId = intent.getIntExtra("course_id", -1);
        }
        if (hasExtra("pay")) {
            // The bean class is chosen by payType, so pay_type has to be read first. Course and
            // station share the course field, and a pay_type outside this list leaves every bean
            // null.
            if ("pay_type_subscribe".equals(payType)) {
                subscribe = (Subscribe) intent.getSerializableExtra("pay");
            } else if ("pay_type_coin".equals(payType)) {
                coin = (Coin) intent.getSerializableExtra("pay");
            } else if ("pay_type_course".equals(payType) || "pay_type_station".equals(payType)) {
                course = (Course) intent.getSerializableExtra("pay");
            } else if ("pay_type_jp_course".equals(payType)) {
                jpCourse = (Course) intent.getSerializableExtra("pay");
            } else if ("pay_type_mindfulness".equals(payType)) {
                mindfulness = (DayMindfulness) intent.getSerializableExtra("pay");
            }
        }
    }

    /**
     * Places goodsId in one of four argument slots of submitPayment according to payType, with
     * course and jp course sharing the third slot. Types not listed, pay_type_station included,
     * make no call.
     */
    private void requestOrder() {
        if ("pay_type_coin".equals(payType)) {
            getPresenter().submitPayment(String.valueOf(goodsId), null, null, null, promotionCode);
        } else if ("pay_type_subscribe".equals(payType)) {
            getPresenter().submitPayment(null, String.valueOf(goodsId), null, null, promotionCode);
        } else if ("pay_type_course".equals(payType) || "pay_type_jp_course".equals(payType)) {
            getPresenter().submitPayment(null, null, String.valueOf(goodsId), null, promotionCode);
        } else if ("pay_type_mindfulness".equals(payType)) {
            getPresenter().submitPayment(null, null, null, String.valueOf(goodsId), promotionCode);
        }
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls wrap every click, including clicks that no case
        // matches.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.pay_txt:
                // Paying requires login; otherwise a login dialog opens and no payment starts.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialog.show(this);
                } else {
                    pay();
                }
                break;
            case R.id.select_code_txt:
                // Sends the current code and payMoney. The 0x10 request code is the one
                // onActivityResult checks for.
                Intent intent = new Intent(this, PromotionActivity.class);
                intent.putExtra("code", promoCode);
                intent.putExtra("pay_money", payMoney);
                intent.putExtra("from", PaymentActivity.class.getSimpleName());
                startActivityForResult(intent, 0x10);
                break;
            case R.id.payment_recharge_txt:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.payment_open_vip_txt:
                startActivity(new Intent(this, SubscribeNewActivity.class).putExtra("course_id", courseId));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Maps the checked radio to a channel and dispatches by payType. Coin packages and
     * subscriptions go to PayCenter even on channel 3. The other types send channel 3 to
     * ExchangeManager with coinPrice and return before reaching PayCenter.
     */
    private void pay() {
        // Channel codes: 1 WeChat, 0 Alipay, 2 Huawei, 4 OPPO, 3 coins
        int channel = 0;

        if (weChatRadio.isChecked()) {
            channel = 1;
        } else if (aliRadio.isChecked()) {
            channel = 0;
        } else if (huaweiRadio.isChecked()) {
            channel = 2;
        } else if (oppoRadio.isChecked()) {
            channel = 4;
        } else if (nowRadio.isChecked()) {
            channel = 3;
        }

        if ("pay_type_coin".equals(payType)) {
            PayCenter.getInstance().payForService(this, channel, goodsId, title, "coin", promoCode, null, null);

        } else if ("pay_type_subscribe".equals(payType)) {
            // Subscriptions pass the intent's courseId along with the goods id.
            PayCenter.getInstance().payCourse(this, channel, String.valueOf(goodsId), title, "subscribe",
                    promoCode, true, null, courseId);

        } else if ("pay_type_course".equals(payType)) {
            if (channel == 3) {
                ExchangeManager.getInstance().exchangeProduct(this, coinPrice, course.getTitle(), course.getId(),
                        "course", promoCode);
                return;
            }
            PayCenter.getInstance().payForCoin(this, course.getId(), promoCode, course.getTitle(), channel, null);

        } else if ("pay_type_station".equals(payType)) {
            if (channel == 3) {
                ExchangeManager.getInstance().exchangeProduct(this, coinPrice, course.getTitle(), course.getId(),
                        "station", promoCode);
                return;
            }
            PayCenter.getInstance().payForCoin(this, course.getId(), promoCode, course.getTitle(), channel, null);

        } else if ("pay_type_jp_course".equals(payType)) {
            if (channel == 3) {
                ExchangeManager.getInstance().exchangeProduct(this, coinPrice, jpCourse.getTitle(), jpCourse.getId(),
                        "teacher_course", promoCode);
                return;
            }
            PayCenter.getInstance().payForCoin(this, jpCourse.getId(), promoCode, jpCourse.getTitle(), channel, null);
        } else if ("pay_type_mindfulness".equals(payType)) {
            if (channel == 3) {
                // Daily items are identified here by getDaily_id, while goodsId came from getId.
                ExchangeManager.getInstance().exchangeProduct(this, coinPrice, mindfulness.getTitle(), mindfulness.getDaily_id(),
                        "daily", promoCode);
                return;
            }
            PayCenter.getInstance().payForCoin(this, mindfulness.getDaily_id(), promoCode, mindfulness.getTitle(), channel, null);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 0x10 counts, and a null returned code leaves the
        // previous code in place. A new code replaces promoCode, shows its discount amount, and
        // resubmits through requestOrder.
        if (RESULT_OK == resultCode && requestCode == 0x10) {
            if (data.hasExtra("promotion_code")) {
                promotionCode = (PromotionCode) data.getSerializableExtra("promotion_code");
                if (promotionCode != null) {
                    promoCode = promotionCode.getCode();
                    selectCodeTxt.setText("-￥" + promotionCode.getDiscount_amount());
                    requestOrder();
                }
            }
        }

    }

    @Override
    public void onEventMainThread(BaseEvent f) {
        super.onEventMainThread(f);
        // Any of the three listed event ids closes this screen. RechargeActivity reloads the
        // member balance on 1048614.
        if (f.getEventId() == 1048614) {
            finish();
        } else if (f.getEventId() == 1048613) {
            finish();
        } else if (f.getEventId() == 1048615) {
            finish();
        }
    }

    @Override
    public void showPaymentAmount(float amount) {
        // Redoes the coin balance check with the reported amount. For example, a balance of 10
        // against 12 compares negative and shows the shortage hint. The pay button shows this
        // amount, while payMoney, which PromotionActivity receives, stays unchanged.
        coinPrice = amount;

        if (Float.compare(CoinRepository.getInstance().getCoinCount(), coinPrice) >= 0) {
            nowEnoughTxt.setVisibility(View.GONE);
            rechargeTxt.setVisibility(View.GONE);
        } else {
            nowEnoughTxt.setVisibility(View.VISIBLE);
            rechargeTxt.setVisibility(View.VISIBLE);
        }
        payTxt.setText(String.format(getString(R.string.pay_sure_txt), amount));
    }

    @Override
    protected void initData() {

    }
}
