/*
 * Keeps one failed Alipay check (the order text, its type and a remaining-attempt counter) in
 * SpUtil so it can be resubmitted later. saveErrorOrder stores the order with 3 attempts,
 * retryErrorOrder reads it back and calls submitOrder, and submitOrder clears the stored entry
 * when the check returns 1 or decrements the counter otherwise. For example, failed retries move
 * the counter 3 → 2 → 1 → 0, and the next retry sees 0 and drops the order without contacting the
 * server.
 */
package com.lanbetra.now.manager;

import android.text.TextUtils;

import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.util.SpUtil;

public class AliErrorOrderManager {
    public static AliErrorOrderManager instance;

    public static AliErrorOrderManager getInstance() {
        if (instance == null) {
            synchronized (AliErrorOrderManager.class) {
                if (instance == null)
                    instance = new AliErrorOrderManager();
            }
        }
        return instance;
    }

    public ReturnValue submitOrder(String order,String type) {
        ReturnValue aliPay = ApiClient.getInstance().checkAliPay(order,type);
        if (aliPay.isSuccess() && aliPay.getResult() != null) {
            // The result must be an Integer, and only 1 counts as success. A check that is
            // unsuccessful or has a null result leaves the counter unchanged, so it does not use
            // up an attempt.
            int res = (int) aliPay.getResult();
            //如果成功，则清除之前保存的数据
            if (res == 1)
                clearErrorOrder();
            else {
                //失败则剩余次数减一
                int number = SpUtil.getInstance().getInt("ali_error_order_number", 3);
                // The counter defaults to 3 when none is stored, matching the value saveErrorOrder
                // writes.
                number--;
                SpUtil.getInstance().saveInt("ali_error_order_number", number);
            }
        }
        return aliPay;
    }

    //清除保存的订单数据和次数
    public void clearErrorOrder() {
        SpUtil.getInstance().remove2("ali_error_order");
        SpUtil.getInstance().remove2("ali_error_order_type");
        SpUtil.getInstance().remove2("ali_error_order_number");
    }

    //保存错误订单的数据
    public void saveErrorOrder(String order,String type) {
        // Saving overwrites any earlier failed order and resets its attempts to 3.
        SpUtil.getInstance().saveString("ali_error_order", order);
        SpUtil.getInstance().saveString("ali_error_order_type",type);
        SpUtil.getInstance().saveInt("ali_error_order_number", 3);
    }

    //重发之前错误订单的数据
    public void retryErrorOrder() {
        //取出保存的订单数据，判断是否为空
        String order = SpUtil.getInstance().getString("ali_error_order","");
        String type = SpUtil.getInstance().getStringOrEmpty("ali_error_order_type");
        //剩余提交次数
        int number = SpUtil.getInstance().getInt("ali_error_order_number",0);

        // Without a stored order nothing happens. With an order but no stored counter, the default
        // of 0 read above makes the order be discarded at once.
        if(!TextUtils.isEmpty(order)){
            //如果提交次数耗尽，则放弃当前订单数据
            if (number == 0) {
                clearErrorOrder();
                return;
            }
            submitOrder(order,type);
        }
    }
}
