package com.lanbetra.now.pay;

import android.app.Activity;
import android.content.Intent;

import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.bean.WxOrder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order that the server has prepared with WeChat (WxOrder) through the WeChat SDK. WeChat
 * sends its answer to wxapi.WXPayEntryActivity, which hands it on here. The callback gets a
 * PayResult code: 0 paid, 2 failed, 3 cancelled, 5 WeChat not installed.
 */
public class WechatPayManager implements IWXAPIEventHandler {

    private static WechatPayManager instance;

    private Activity activity;
    private IWXAPI api;
    private PayOrder order;
    private PayCallback callback;

    public static synchronized WechatPayManager getInstance() {
        if (instance == null) {
            instance = new WechatPayManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void pay(PayOrder order, WxOrder wxOrder, PayCallback callback) {
        this.order = order;
        this.callback = callback;
        api = WXAPIFactory.createWXAPI(activity, wxOrder.getWxAppid(), true);
        if (!api.isWXAppInstalled()) {
            finish(5);
            return;
        }
        api.registerApp(wxOrder.getWxAppid());
        PayReq req = new PayReq();
        req.appId = wxOrder.getWxAppid();
        req.partnerId = wxOrder.getWxMchId();
        req.prepayId = wxOrder.getWxPrepayId();
        req.nonceStr = wxOrder.getWxNonceStr();
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.sign = wxOrder.getWxSign();
        if (!api.sendReq(req)) {
            finish(2);
        }
    }

    /**
     * Reads WeChat's answer from the intent it started WXPayEntryActivity with.
     */
    public void handleIntent(Intent intent) {
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            finish(0);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            finish(3);
        } else {
            finish(2);
        }
    }

    /**
     * Each payment reports once; a second answer for the same payment is dropped.
     */
    private void finish(int code) {
        PayCallback payCallback = callback;
        callback = null;
        if (payCallback != null) {
            payCallback.onClientPayFinished(order, new PayResult(code, ""));
        }
    }

    /**
     * Lets go of the activity and the WeChat connection once the result has been handled.
     */
    public void close() {
        activity = null;
        if (api != null) {
            api.detach();
            api = null;
        }
    }
}
