// Stand-in for the HMS pay result (not served on a public registry); the app reads only the
// return code handed beside it.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
