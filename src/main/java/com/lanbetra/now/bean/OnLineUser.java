package com.lanbetra.now.bean;

/**
 * A user practising now in a category (get_cat_details online_users).
 */
public class OnLineUser {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
