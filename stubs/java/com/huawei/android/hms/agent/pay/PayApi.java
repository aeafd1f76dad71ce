// Stand-in for the pay part of Huawei's HMS agent kit (not served on a public registry). No HMS
// service is reached: every payment is reported as cancelled by the user, unless a test has set
// another result with testPaymentResult.
package com.huawei.android.hms.agent.pay;

import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.PayStatusCodes;

public class PayApi {

    private static Integer testResult;

    /**
     * For tests only: the return code every later payment reports (PayStatusCodes), or null for
     * the default "cancelled".
     */
    public static void testPaymentResult(Integer retCode) {
        testResult = retCode;
    }

    public void pay(PayReq payReq, PayHandler handler) {
        int retCode = testResult != null ? testResult : PayStatusCodes.PAY_STATE_CANCEL;
        handler.onResult(retCode, new PayResultInfo());
    }
}
