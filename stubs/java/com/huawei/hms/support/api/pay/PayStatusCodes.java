// Stand-in for the HMS pay status codes (not served on a public registry): the two the app tells apart.
package com.huawei.hms.support.api.pay;

public class PayStatusCodes {

    public static final int PAY_STATE_SUCCESS = 0;
    public static final int PAY_STATE_CANCEL = 30000;
}
