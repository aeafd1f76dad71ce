/*
 * Runs an OPPO single payment through GameCenterSDK. buildPayInfo turns a PayOrder into a PayInfo
 * with the price in fen and a generated order number. pay then reports the SDK outcome to a
 * PayCallback as a PayResult code. All callbacks of one pay call write to the same PayResult
 * object.
 */
package com.lanbetra.now.pay;

import android.content.Context;

import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.util.ToastUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.math.BigDecimal;
import java.util.Random;

public class OppoPayHelper {

    public static String appKey = "YOUR_OPPO_APP_KEY";
    public static String appSecret = "YOUR_OPPO_APP_SECRET";

    public static void pay(Context context, PayOrder order, PayCallback callback) {

        PayInfo info = buildPayInfo(order);
        PayResult status = new PayResult();

        GameCenterSDK.getInstance().doSinglePay(context, info, new SinglePayCallback() {
            @Override
            public void onSuccess(String s) {
                status.setCode(0);
                callback.onClientPayFinished(order, status);
            }

            @Override
            public void onFailure(String s, int i) {
                // SDK failure code 1004 maps to code 3, and any other failure maps to 2. Success
                // gives 0 and carrier payment gives -1.
                if (1004 != i) {
                    status.setCode(2);
                    callback.onClientPayFinished(order, status);
                } else {
                    // 关闭支付界面
                    status.setCode(3);
                    callback.onClientPayFinished(order, status);
                }
            }

            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean b) {
                // 运营商支付
                status.setCode(-1);
                callback.onClientPayFinished(order, status);
                ToastUtil.showToast("运营商支付");
            }
        });
    }

    private static PayInfo buildPayInfo(PayOrder orderInfo) {

        if (orderInfo == null) {
            return null;
        }

        float price = orderInfo.getPrice();
        // 9.9f is stored slightly below 9.9, but Float.toString gives "9.9", so the BigDecimal
        // product is exactly 990 fen.
        BigDecimal b1 = new BigDecimal(Float.toString(price));
        BigDecimal b2 = new BigDecimal(Float.toString(100));
        //支付商品价格，单位分
        int priceOppo = b1.multiply(b2).intValue();
        Random rand = new Random();
        int mount = rand.nextInt(1000);

        //订单号
        String orderNo = System.currentTimeMillis() + mount + "";
        PayInfo payInfo = new PayInfo(orderNo, orderInfo.getTitle(), priceOppo);
        payInfo.setOrder(orderInfo.getService_id());
        payInfo.setProductDesc(payInfo.getProductDesc());
        payInfo.setProductName(orderInfo.getTitle());
        //是否开启渠道缓存
        payInfo.setUseCachedChannel(true);

        payInfo.setCallbackUrl(WebUrls.getBaseUrl()+"pay/oppo/subscription/notify.do");
        return payInfo;
    }
}
