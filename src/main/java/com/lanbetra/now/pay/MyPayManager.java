package com.lanbetra.now.pay;

/**
 * Keys of the OPPO store SDK; OPPO payments themselves go through OppoPayHelper.
 */
public class MyPayManager {

    public static String OPPO_APP_SECRET = OppoPayHelper.appSecret;
}
