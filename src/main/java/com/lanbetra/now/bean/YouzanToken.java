/*
 * Holds the YouZan login reply as three independent strings: access_token, cookie_key and
 * cookie_value, each null until set.
 */
package com.lanbetra.now.bean;

/**
 * Login token of the YouZan shop (youzan/sso/open/login).
 */
public class YouzanToken {
    private String access_token;
    /**
     * Nothing here checks that cookie_key and cookie_value are both set or belong together.
     */
    private String cookie_key;
    private String cookie_value;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCookie_key() {
        return cookie_key;
    }

    public void setCookie_key(String cookie_key) {
        this.cookie_key = cookie_key;
    }

    public String getCookie_value() {
        return cookie_value;
    }

    public void setCookie_value(String cookie_value) {
        this.cookie_value = cookie_value;
    }
}
