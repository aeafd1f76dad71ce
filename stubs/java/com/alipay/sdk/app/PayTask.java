// Stand-in for the Alipay SDK's PayTask (not served on a public registry). No Alipay app or
// server is reached: every payment answers resultStatus 6001, cancelled by the user, unless a
// test has set another status with testPaymentResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String testStatus;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus every later payment answers ("9000" paid, "8000"
     * processing, "4000" failed ...), or null for the default "6001".
     */
    public static void testPaymentResult(String resultStatus) {
        testStatus = resultStatus;
    }

    /**
     * Answers as the SDK does once the user has left the pay screen: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testStatus != null ? testStatus : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
