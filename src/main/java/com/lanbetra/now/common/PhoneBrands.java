package com.lanbetra.now.common;

/**
 * 国内手机厂商
 */

public class PhoneBrands {
    /**
     * 华为
     */
    public static String huaweiBrand = "huawei";
    /**
     * 小米
     */
    public static String xiaomiBrand = "xiaomi";
    /**
     * oppo
     */
    public static String oppoBrand = "oppo";
    /**
     * 所有手机
     */
    public static String allTag = "all";
}
