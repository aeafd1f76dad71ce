/*
 * Stores one failed WeChat payment in SpUtil and retries its server check a limited number of
 * times. saveErrorOrder stores the transaction id, the request string and a counter of 3.
 * resumeErrorOrder later calls checkOrderResult, which clears the record when the server reports 1
 * and otherwise decrements the counter; when the counter is already 0, the record is cleared
 * without a call.
 */
package com.lanbetra.now.manager;

import android.text.TextUtils;

import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.util.SpUtil;

public class WechatErrorManager {

    public static WechatErrorManager  instance;

    public static WechatErrorManager getInstance() {
        if (instance == null) {
            synchronized (WechatErrorManager.class) {
                if (instance == null) {
                    instance = new WechatErrorManager ();
                }
            }
        }
        return instance;
    }

    /**
     * 微信支付 提交服务器结果
     */
    public ReturnValue submitOrder(String transactionId,String wechatRqStr) {
        ReturnValue result = ApiClient.getInstance().fetchWxOrder(transactionId,wechatRqStr);
        return result;
    }

    public ReturnValue checkOrderResult(String transactionId, String wechatRq) {
        ReturnValue status = ApiClient.getInstance().checkWxOrder(transactionId,wechatRq);
        if(status.isSuccess() && status.getResult() != null) {
            // Only a successful response with result 1 clears the record, and a failed request
            // leaves the counter unchanged. Starting from 3, three unconfirmed checks bring it to
            // 0.
            if ((int)(status.getResult()) == 1) {
                clearErrorOrder();
            }else{
                int number = SpUtil.getInstance().getInt("wechat_error_order_number",3);
                SpUtil.getInstance().saveInt("wechat_error_order_number",number - 1);
            }
        }
        return status;
    }

    public void clearErrorOrder(){
        SpUtil.getInstance().remove2("wechat_error_order");
        SpUtil.getInstance().remove2("wechat_error_order_number");
        SpUtil.getInstance().remove2("wechat_error_order_type");
    }

    public void saveErrorOrder(String transactionId, String wechatRqStr) {
        SpUtil.getInstance().saveString("wechat_error_order",transactionId);
        SpUtil.getInstance().saveInt("wechat_error_order_number",3);
        SpUtil.getInstance().saveString("wechat_error_order_type",wechatRqStr);
    }

    public void resumeErrorOrder() {
        String orderID = SpUtil.getInstance().getString("wechat_error_order","");
        String orderType = SpUtil.getInstance().getStringOrEmpty("wechat_error_order_type");
        // The default here is 0 but 3 in checkOrderResult, so an id saved without a counter is
        // cleared instead of checked.
        int number = SpUtil.getInstance().getInt("wechat_error_order_number",0);
        if(!TextUtils.isEmpty(orderID)) {
            if(number == 0) {
                clearErrorOrder();
            }else{
                checkOrderResult(orderID, orderType);
            }
        }
    }
}
