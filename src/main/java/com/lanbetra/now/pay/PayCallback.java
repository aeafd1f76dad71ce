package com.lanbetra.now.pay;

import com.lanbetra.now.bean.PayOrder;

/**
 * Receives the order that was paid together with its result code.
 */
public interface PayCallback {

    /**
     * 支付完成
     *
     * @param order 订单
     * @param status 支付状态
     */
    void onClientPayFinished(PayOrder order, PayResult status);

}
