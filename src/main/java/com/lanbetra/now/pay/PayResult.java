/*
 * Carries a payment outcome code and message. The no-argument constructor starts at code 0 with an
 * empty message, and only the code has a setter.
 */
package com.lanbetra.now.pay;

public class PayResult {
    int code;
    String message;

    public PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public PayResult() {
        this.code = 0;
        this.message = "";
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
