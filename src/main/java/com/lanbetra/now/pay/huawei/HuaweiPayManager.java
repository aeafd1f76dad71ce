package com.lanbetra.now.pay.huawei;

import android.app.Activity;

import com.huawei.android.hms.agent.pay.PayApi;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayStatusCodes;
import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.pay.PayCallback;
import com.lanbetra.now.pay.PayResult;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Pays an order through Huawei's HMS pay and maps its return code to PayResult codes: 0 paid,
 * 3 cancelled, 2 failed.
 */
public class HuaweiPayManager {

    public static String merchantId = "YOUR_HUAWEI_MERCHANT_ID";
    public static String appId = "YOUR_HUAWEI_APP_ID";

    private static HuaweiPayManager instance;

    public static synchronized HuaweiPayManager getInstance() {
        if (instance == null) {
            instance = new HuaweiPayManager();
        }
        return instance;
    }

    /**
     * HMS shows its pay screen over the activity in front, which is activity here.
     */
    public void pay(Activity activity, PayOrder order, PayCallback callback) {
        PayReq req = new PayReq();
        req.productName = order.getTitle();
        req.productDesc = order.getTitle();
        req.merchantId = merchantId;
        req.applicationID = appId;
        // Yuan with two decimals: 12.9f gives "12.90".
        req.amount = new BigDecimal(Float.toString(order.getPrice())).setScale(2, RoundingMode.HALF_UP).toPlainString();
        req.requestId = order.getService_id();
        new PayApi().pay(req, (retCode, payInfo) -> {
            int code;
            if (retCode == PayStatusCodes.PAY_STATE_SUCCESS) {
                code = 0;
            } else if (retCode == PayStatusCodes.PAY_STATE_CANCEL) {
                code = 3;
            } else {
                code = 2;
            }
            callback.onClientPayFinished(order, new PayResult(code, String.valueOf(retCode)));
        });
    }
}
