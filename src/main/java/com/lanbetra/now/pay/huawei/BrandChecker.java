package com.lanbetra.now.pay.huawei;

import android.os.Build;

import com.lanbetra.now.common.PhoneBrands;

/**
 * Tells the maker of the phone the app runs on.
 */
public class BrandChecker {

    public static boolean isXiaomi() {
        return PhoneBrands.xiaomiBrand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return PhoneBrands.huaweiBrand.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
