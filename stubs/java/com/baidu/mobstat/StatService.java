// Stand-in for Baidu Mobile Statistics (an outside service): the page-visit hooks; nothing is counted or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
