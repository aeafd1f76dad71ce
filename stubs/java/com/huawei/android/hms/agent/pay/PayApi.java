// Stand-in for the pay part of Huawei's HMS agent kit (not served on a public registry). No HMS
// service is reached: every payment is reported as cancelled by the user.
package com.huawei.android.hms.agent.pay;

import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.PayStatusCodes;

public class PayApi {

    public void pay(PayReq payReq, PayHandler handler) {
        handler.onResult(PayStatusCodes.PAY_STATE_CANCEL, new PayResultInfo());
    }
}
