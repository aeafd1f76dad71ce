// Stand-in for MobSDK (the outside service under ShareSDK): start-up; there is nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
