// Stand-in for the YouZan shop SDK (an outside service): nothing is kept or sent.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {

    public static void init(Context context, String clientId, YouzanBasicSDKAdapter adapter) {
    }

    public static void sync(Context context, YouzanToken token) {
    }

    public static void userLogout(Context context) {
    }
}
