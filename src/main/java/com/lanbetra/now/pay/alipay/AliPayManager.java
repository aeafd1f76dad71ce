package com.lanbetra.now.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.pay.PayCallback;
import com.lanbetra.now.pay.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Pays an order through the Alipay SDK. The SDK call blocks, so it runs off the main thread and
 * the callback comes back on the main thread with a PayResult code: 0 paid, 1 result not known
 * yet (both are then checked with the server), 3 cancelled, 2 failed.
 */
public class AliPayManager {

    public static String appId = "YOUR_ALIPAY_APP_ID";

    private static AliPayManager instance;
    private Activity activity;

    /**
     * One shared manager; each call sets the activity the Alipay screen opens over.
     */
    public static synchronized AliPayManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AliPayManager();
        }
        instance.activity = activity;
        return instance;
    }

    public void pay(PayOrder order, PayCallback callback) {
        String orderInfo = buildOrderInfo(order);
        Activity payActivity = activity;
        Observable.fromCallable(() -> new PayTask(payActivity).payV2(orderInfo, true))
                .compose(IoMainTransformers.ioToMain())
                .subscribe(result -> callback.onClientPayFinished(order, toPayResult(result)),
                        error -> callback.onClientPayFinished(order, new PayResult(2, String.valueOf(error.getMessage()))));
    }

    private static PayResult toPayResult(Map<String, String> result) {
        String status = result.get("resultStatus");
        int code;
        if ("9000".equals(status)) {
            code = 0;
        } else if ("8000".equals(status) || "6004".equals(status)) {
            code = 1;
        } else if ("6001".equals(status)) {
            code = 3;
        } else {
            code = 2;
        }
        return new PayResult(code, result.get("memo"));
    }

    /**
     * The app-pay order string: the order id as out_trade_no, the title as subject, the price in
     * yuan with two decimals.
     */
    private static String buildOrderInfo(PayOrder order) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("out_trade_no", order.getService_id());
            biz.put("subject", order.getTitle());
            biz.put("total_amount", new BigDecimal(Float.toString(order.getPrice())).setScale(2, RoundingMode.HALF_UP).toPlainString());
            biz.put("product_code", "QUICK_MSECURITY_PAY");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", appId);
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        StringBuilder info = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (info.length() > 0) {
                    info.append('&');
                }
                info.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }
}
