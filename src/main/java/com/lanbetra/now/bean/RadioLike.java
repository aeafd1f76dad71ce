/*
 * Holds the like state of a section: whether the user liked it and the like count, two fields that
 * nothing here keeps in step.
 */
package com.lanbetra.now.bean;

/**
 * Like state of a section (get/section/zannum).
 */
public class RadioLike {
    private boolean is_zan;
    private int zan_num;

    public boolean isIs_zan() {
        return is_zan;
    }

    public void setIs_zan(boolean is_zan) {
        this.is_zan = is_zan;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }
}
