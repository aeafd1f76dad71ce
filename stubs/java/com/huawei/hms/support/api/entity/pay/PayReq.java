// Stand-in for the HMS pay request (not served on a public registry): the fields the app fills.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {

    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
}
