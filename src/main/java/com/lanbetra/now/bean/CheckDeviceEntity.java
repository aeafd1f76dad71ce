package com.lanbetra.now.bean;

/**
 * Reply of get/tk: whether this device may keep the login.
 */
public class CheckDeviceEntity {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
