// Stand-in for Huawei HMSAgent (an outside service): the result of the app-update check.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
