/*
 * Runs in-app payments through a lazily created singleton whose fields carry the current payment's
 * state between calls and background callbacks. Each entry point records a channel code and a
 * mode, then gets an order either from CoinRepository or from background task 100 via fetchOrder;
 * both paths end in dispatchPay, which picks the Alipay, WeChat, HuaweiPayManager or OppoPayHelper
 * path for codes 0, 1, 2 or 4. The Alipay and WeChat paths confirm the order through tasks 101 to
 * 103 before showPaySuccess runs; the other two call it straight from their callbacks.
 */
package com.lanbetra.now.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.bean.OrderCoin;
import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Url;
import com.lanbetra.now.bean.WxOrder;
import com.lanbetra.now.manager.AliErrorOrderManager;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.manager.SubscribeManager;
import com.lanbetra.now.manager.WechatErrorManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.pay.alipay.AliPayManager;
import com.lanbetra.now.pay.huawei.HuaweiPayManager;
import com.lanbetra.now.pay.huawei.PaySigner;
import com.lanbetra.now.util.CountdownTimer;
import com.lanbetra.now.util.DialogUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付中心
 */
public class PayCenter {

    /**
     * Mode codes read by showPaySuccess: payForCoin sets MODE_PLAIN, payForService MODE_ORDER_PAY,
     * payCourse MODE_SUBSCRIBE and payWithChoice MODE_VIP_PURCHASE.
     */
    public static int MODE_PLAIN = 113;
    private static PayCenter instance;
    /**
     * Activity used to launch payment screens and the success page; payForService and fetchOrder
     * set it, and the pay methods fall back to App's current activity only while it is null.
     */
    private Activity activity;
    /**
     * Order being paid; written by dispatchPay and the pay methods, read by the WeChat launch,
     * task 103 and showPaySuccess.
     */
    private PayOrder order;
    /**
     * Sent with each manager call; holds productCode after payForService, or the fourth argument
     * passed to fetchOrder (buyType from payCourse, userId from payWithChoice).
     */
    private String userId;
    private CountdownTimer delayTimer;
    private static int MODE_ORDER_PAY               = 110;
    private static int MODE_VIP_PURCHASE            = 111;
    private static int MODE_SUBSCRIBE               = 112;
    private int mode;
    /**
     * Channel code as mapped in dispatchPay: 0 Alipay, 1 WeChat, 2 HuaweiPayManager, 4
     * OppoPayHelper.
     */
    private int  payType;
    /**
     * Quantity and extra are set only by payCourse and are sent with the order created in task
     * 100.
     */
    private int    quantity = 0;
    private String extra;
    /**
     * Holds the order title after payForCoin or payForService, but the code argument after
     * fetchOrder, where task 100 passes it to createPayOrder.
     */
    private String title;

    /**
     * Creates the shared instance on first use; because every payment writes into this one object,
     * a new payment replaces the fields of any earlier one still awaiting callbacks.
     */
    public static PayCenter getInstance()
    {
        if (instance == null)
        {
            synchronized (PayCenter.class)
            {
                instance = new PayCenter();
            }
        }
        return instance;
    }

    /**
     * Requests a coin order and pays it in MODE_PLAIN, so success resyncs coins; the order id, pay
     * price, title and id (as r_01) are copied into a fresh PayOrder, while a null result or an
     * error ends the flow with nothing shown.
     */
    public void payForCoin(Activity _this, int id, String payType, String title, final int payway, Dialog dialog)
    {
        this.payType = payway;
        this.mode = MODE_PLAIN;
        this.title = title;
        DialogUtils.showDialog(null);
        CoinRepository.getInstance().queryOrder(id, payType, new ApiCallback2<OrderCoin>() {
            @Override
            public void onSuccess(OrderCoin result) {
                if (result != null) {
                    PayOrder payOrder = new PayOrder();
                    payOrder.setService_id(result.getOrder_id());
                    payOrder.setPrice(result.getPay_price());
                    payOrder.setR_01(String.valueOf(id));
                    payOrder.setTitle(title);
                    // Uses the payway captured by this call rather than the payType field.
                    dispatchPay(_this, payway, payOrder);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Like payForCoin but in MODE_ORDER_PAY; it also stores the activity and keeps productCode in
     * userId for the later manager calls.
     */
    public void payForService(Activity _this, int payway, int service_id, String title, String productCode, final String payType, final String r01, final Dialog dialog)
    {
        this.payType = payway;
        this.mode = MODE_ORDER_PAY;
        this.activity = _this;
        this.title = title;
        this.userId = productCode;
        DialogUtils.showDialog(null);
        CoinRepository.getInstance().requestOrder(service_id, payType, r01, new ApiCallback2<OrderCoin>() {
            @Override
            public void onSuccess(OrderCoin result) {
                // Drops the response when the starting screen is gone, so no payment screen opens
                // over a finished activity.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                PayOrder payOrder = new PayOrder();
                payOrder.setService_id(result.getOrder_id());
                payOrder.setPrice(result.getPay_price());
                payOrder.setR_01(String.valueOf(r01));
                // Title and channel are read from the fields when the response arrives, so they
                // reflect the latest call made on the singleton.
                payOrder.setTitle(PayCenter.this.title);
                dispatchPay(activity, PayCenter.this.payType, payOrder);
            }

            @Override
            public void onError(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * 课程订阅
     *
     * @param payType 支付方式
     */
    public void payCourse(Activity activity, int payType, String courseId, String code, String buyType, String s, boolean limit, Dialog dialog, int quantity)
    {
        this.payType = payType;
        this.mode = MODE_SUBSCRIBE;
        this.extra = s;
        this.quantity = quantity;
        // buyType goes into fetchOrder's userId slot, so it is what task 100 and later manager
        // calls receive as userId.
        fetchOrder(activity, courseId, code, buyType, limit, dialog);
    }

    //语音购买
    public void payWithChoice(Activity activity, String courseId, String code, String userId, boolean limit, Dialog dialog)
    {
        this.mode = MODE_VIP_PURCHASE;
        // PaySigner decides the channel: 2 when isAvailable, else 4 when isReady, else the user
        // chooses in a dialog.
        if (PaySigner.isAvailable())
        {
            this.payType = 2;
            fetchOrder(activity, courseId, code, userId, limit, dialog);
        } else if (PaySigner.isReady())
        {
            this.payType = 4;
            fetchOrder(activity,courseId, code, userId, limit, dialog);
        } else
        {
            // The first listener starts the order with whatever payType holds; the second only
            // changes payType. The last argument is 0 when payType is already 0, otherwise 1.
            DialogUtils.showPurchaseChoiceDialog(activity, (dialog1, which) -> {
                fetchOrder(activity, courseId, code, userId, limit, dialog);
            }, (dialog1, which) -> {
                onChannelSelected(dialog1, which);
            }, payType == 0 ? 0 : 1);
        }
    }

    private void onChannelSelected(DialogInterface dialog, int which) {
        // Index 0 selects Alipay (0); every other index selects WeChat (1).
        if(which == 0) {
            payType = 0;
        } else {
            payType = 1;
        }
    }

    /**
     * Fields are written before the runner starts because task 100 reads title, userId, extra and
     * quantity from them; courseId is its only parameter.
     */
    private void fetchOrder(Activity activity, String courseId, String code, String userId, boolean limit, Dialog dialog) {
        this.activity = activity;
        this.userId = userId;
        this.title = code;
        DialogUtils.showDialog(null);
        new BackgroundRunner(task, 100, courseId);
    }

    /**
     * Keeps the order for later verification and success handling; channel codes other than 0, 1,
     * 2 and 4 start no payment.
     */
    private void dispatchPay(Context _this, int payType, PayOrder order) {
        DialogUtils.showLoadingDialog();
        this.order = order;
        if (payType == 0) {
            payAlipay(order, userId, mode);
        } else if (payType == 1) {
            payWechat(order, userId, mode);
        } else if(payType == 2) {
            payBalance(order, userId, mode);
        } else if(payType == 4) {
            payCoin(order, userId, mode);
        }
    }

    private void verifyAlipay(final PayOrder order) {
        // Task 103 ignores this parameter and submits the service id of the order field.
        new BackgroundRunner(task, 103, order.getService_id());
    }

    /**
     * 微信支付
     */
    private void launchWechatPay(WxOrder wxOrder) {
        // Records the order id and userId with WechatErrorManager before the payment screen opens.
        WechatErrorManager.getInstance().saveErrorOrder(order.getService_id(), this.userId);
        WechatPayManager.getInstance().setActivity(activity);
        // Code 0 starts task 102 to check the result with the server; codes 5, 3 and 2 each show a
        // toast, and any other code does nothing.
        WechatPayManager.getInstance().pay(order, wxOrder, (payOrder1, payResult) -> {
            WechatPayManager.getInstance().close();
            if (payResult.getCode() == 0) {
                new BackgroundRunner(task, 102, payOrder1.getService_id());
            } else if (payResult.getCode() == 5) {
                ToastUtil.showToast(App.getInstance().getString(R.string.pay_no_wechat_app_txt));
            } else if (payResult.getCode() == 3){
                ToastUtil.showToast(App.getInstance().getString(R.string.pay_cancle_txt));
            } else if (payResult.getCode() == 2) {
                ToastUtil.showToast(App.getInstance().getString(R.string.pay_error_txt));
            }
        });
    }


    /**
     * Background steps keyed by what: 100 creates the order, 101 submits a WeChat order, 102
     * checks a WeChat result, 103 submits an Alipay order, and unknown codes return null;
     * handleResult then runs each step's follow-up with the returned ReturnValue.
     */
    private BackgroundTask task = new BackgroundTask() {
        public Object runInBackground(int what, Object[] param) {
            return doInBackground(what, param);
        }

        @Override
        public void onPostExecute(int what, Object result) {
            handleResult(what, (ReturnValue) result);
        }

        public ReturnValue doInBackground(int what, Object... param) {
            ReturnValue obj = null;
            if (what == 100) {
                String code = (String) param[0];
                obj = SubscribeManager.getInstance().createPayOrder(code, title, userId, extra,quantity);
            } else if (what == 101){
                obj = WechatErrorManager.getInstance().submitOrder((String)param[0],userId);
            } else if (what == 102){
                obj = WechatErrorManager.getInstance().checkOrderResult((String)param[0],userId);
            }else if (what == 103){
                obj = AliErrorOrderManager.getInstance().submitOrder(order.getService_id(),userId);
            }
            return obj;
        }

        public void handleResult(int what, ReturnValue data) {
            if (what == 100) {
                // A null result or finished activity ends the order step silently; success hands
                // the PayOrder to dispatchPay with the payType field, failure toasts only a
                // non-empty message.
                if (activity == null || activity.isFinishing() || data == null) {
                    return;
                }
                DialogUtils.showLoadingDialog();
                if (data.isSuccess() && data.getResult() != null) {
                    PayOrder order = (PayOrder) data.getResult();
                    Logger.logFatal("PayCenter", "===ORDER ID===" + order.getService_id());
                    dispatchPay(activity, payType, order);
                } else {
                    Logger.logVerboseArgs("PayCenter", "=== 获取订单失败 ERROR CODE :%s, ERROR MSG :%s ===", data.getErrorCode(), data.getErrorMsg());
                    if (!TextUtils.isEmpty(data.getErrorMsg())) {
                        ToastUtil.showToast(data.getErrorMsg());
                    }
                }
            }else if(what == 101){
                if (data.isSuccess() && data.getResult() != null) {
                    WxOrder wxOrder = (WxOrder) data.getResult();
                    // WeChat opens only when wxStatus is 1; any other status ends the flow here.
                    if(wxOrder.getWxStatus()==1){
                        launchWechatPay(wxOrder);
                    }
                }
                DialogUtils.showLoadingDialog();
            }else if(what == 102){
                if (data.isSuccess() && data.getResult() != null) {
                    Logger.logWarn("PayCenter", "========验证微信支付接口======" + data.getResult());
                    // Only a result of 1 with an order still stored leads to showPaySuccess; other
                    // values end the flow without a message.
                    if ((Integer)data.getResult()==1 && order!=null) {
                        Logger.logWarn("PayCenter", "========验证微信支付接口=验证成功=====" + data.getResult());
                        showPaySuccess(order.getService_id());
                    }
                }
            }else if(what == 103){
                if (data.isSuccess() && data.getResult() != null) {
                    Logger.logWarn("PayCenter", "========验证支付宝支付接口======" + data.getResult());
                    if ((Integer)data.getResult()==1 && order!=null) {
                        Logger.logWarn("PayCenter", "========验证支付宝支付接口=验证成功=====" + data.getResult());
                        showPaySuccess(order.getService_id());
                    }
                }
            }
        }
    };

    /**
     * 微信支付
     */
    public void payWechat(PayOrder payOrder, String userId, int mode) {
        // Unlike the other pay methods this opens no payment screen itself: task 101 submits the
        // order and handleResult launches WeChat afterward.
        DialogUtils.showDialog(null);
        this.order = payOrder;
        this.userId = userId;
        this.mode = mode;
        if (this.activity == null){
            this.activity = App.getInstance().getCurrentActivity();
        }
        new BackgroundRunner(task, 101, payOrder.getService_id());
    }



    /**
     * 阿里支付
     */
    public void payAlipay(final PayOrder payOrder, String userId, int mode) {
        this.order = payOrder;
        this.userId = userId;
        this.mode = mode;
        if (this.activity == null){
            this.activity = App.getInstance().getCurrentActivity();
        }
        // Records the order with AliErrorOrderManager before the payment call.
        AliErrorOrderManager.getInstance().saveErrorOrder(payOrder.getService_id(), this.userId);
        AliPayManager.getInstance(this.activity).pay(payOrder, (payOrder1, payResult) -> {
            // Codes 0 and 1 are verified through task 103; code 2 is verified as well but also
            // shows an error toast; code 3 only toasts cancellation.
            if ((payResult.getCode() == 0 || payResult.getCode() == 1)) {
                verifyAlipay(payOrder);
            } else if (payResult.getCode() == 3) {
                ToastUtil.showToast(App.getInstance().getString(R.string.pay_cancle_txt));
            } else if (payResult.getCode() == 2) {
                verifyAlipay(payOrder);
                ToastUtil.showToast(App.getInstance().getString(R.string.pay_error_txt));
            }
        });
    }



    /**
     * 普通支付
     */
    public void payBalance(final PayOrder payOrder, String userId, int mode) {
        this.order = payOrder;
        this.userId = userId;
        this.mode = mode;
        if (this.activity == null){
            this.activity = App.getInstance().getCurrentActivity();
        }
        // Success comes straight from callback code 0, without the server check used by the Alipay
        // and WeChat paths.
        HuaweiPayManager.getInstance().pay(activity, payOrder, (payOrder1, payResult) -> {
            if (payResult.getCode() == 0) {
                showPaySuccess(payOrder.getService_id());
            } else if (payResult.getCode() == 3) {
                ToastUtil.showToast(App.getInstance().getString(R.string.pay_cancle_txt));
            } else if (payResult.getCode() == 2) {
                ToastUtil.showToast(App.getInstance().getString(R.string.pay_error_txt));
            }
        });
    }

    public void payCoin(PayOrder payOrder, String userId, int mode) {
        this.order = payOrder;
        this.userId = userId;
        this.mode = mode;
        if (this.activity == null) {
            this.activity = App.getInstance().getCurrentActivity();
        }
        // Same result handling as payBalance, through OppoPayHelper instead.
        OppoPayHelper.pay(activity, payOrder, (order1, payResult) -> {
            if (payResult.getCode() == 0) {
                showPaySuccess(payOrder.getService_id());
            } else if (payResult.getCode() == 3) {
                ToastUtil.showToast(App.getInstance().getString(R.string.pay_cancle_txt));
            } else if (payResult.getCode() == 2) {
                ToastUtil.showToast(App.getInstance().getString(R.string.pay_error_txt));
            }
        });
    }

    private void showPaySuccess(String courseId) {
        // VIP purchases post an event with the order and resync coins after 500 ms on a timer
        // created once and reused; order payments post another event, subscriptions refetch the
        // subscription list and plain coin payments resync coins at once.
        if (mode == MODE_VIP_PURCHASE) {
            EventBus.getDefault().post(new BaseEvent(1048593, order));
            if (null == delayTimer)
                delayTimer = new CountdownTimer();
            delayTimer.startDelayed(500L, new CountdownTimer.TimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    CoinRepository.getInstance().syncCoins(true, null);
                }
            });
        } else if (mode == MODE_ORDER_PAY) {
            EventBus.getDefault().post(new BaseEvent(1048614, order));
        } else if (mode == MODE_SUBSCRIBE) {
            SubscribeManager.getInstance().fetchSubscribes(null, true);
        } else if(mode == MODE_PLAIN) {
            CoinRepository.getInstance().syncCoins(true, null);
        }

        // Runs for every mode, opening the success page for the service id passed in by each
        // caller.
        WebViewActivity.start(activity,false, Url.getPaySuccessPage(courseId),null,null);
    }
}
