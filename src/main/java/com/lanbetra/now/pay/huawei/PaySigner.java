package com.lanbetra.now.pay.huawei;

import com.lanbetra.now.common.PhoneBrands;
import com.lanbetra.now.util.ChannelUtil;

/**
 * Which store build this is, from its channel. A store build signs in and pays only through its
 * store; the plain build ("all") uses WeChat and Alipay.
 */
public class PaySigner {

    /**
     * The Huawei store build: HMS sign-in and Huawei pay.
     */
    public static boolean isAvailable() {
        return PhoneBrands.huaweiBrand.equals(ChannelUtil.getChannel());
    }

    /**
     * The OPPO store build: OPPO account sign-in and OPPO pay.
     */
    public static boolean isReady() {
        return PhoneBrands.oppoBrand.equals(ChannelUtil.getChannel());
    }
}
