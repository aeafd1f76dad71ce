/*
 * Holds the display data for one tab: a title, plus a text colour, an int default icon and a
 * String network icon for each of the selected and unselected states. Values come in through the
 * constructor or the setters and are read back unchanged through the getters. The class is
 * Serializable, so an instance can be written out whole by Java serialization.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

public class TabBean implements Serializable {
    /**
     * Fields have package access, so code in the same package can read or change them without the
     * setters.
     */
    String title;
    int selectTextColor;
    int unSelectTextColor;
    int selectDefaultIcon;
    int unSelectDefaultIcon;
    String selectNetIcon;
    String unSelectNetIcon;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public int getUnSelectTextColor() {
        return unSelectTextColor;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        this.unSelectTextColor = unSelectTextColor;
    }

    public int getSelectDefaultIcon() {
        return selectDefaultIcon;
    }

    public void setSelectDefaultIcon(int selectDefaultIcon) {
        this.selectDefaultIcon = selectDefaultIcon;
    }

    public int getUnSelectDefaultIcon() {
        return unSelectDefaultIcon;
    }

    public void setUnSelectDefaultIcon(int unSelectDefaultIcon) {
        this.unSelectDefaultIcon = unSelectDefaultIcon;
    }

    public String getSelectNetIcon() {
        return selectNetIcon;
    }

    public void setSelectNetIcon(String selectNetIcon) {
        this.selectNetIcon = selectNetIcon;
    }

    public String getUnSelectNetIcon() {
        return unSelectNetIcon;
    }

    public void setUnSelectNetIcon(String unSelectNetIcon) {
        this.unSelectNetIcon = unSelectNetIcon;
    }

    /**
     * Each pair is taken in unselected-then-selected order, the reverse of the field declarations.
     * Callers must pass the unselected colour, icon and network icon before the selected one;
     * swapping them silently swaps the two states.
     */
    public TabBean(String title, int unSelectTextColor, int selectTextColor, int unSelectDefaultIcon,
                   int selectDefaultIcon, String unSelectNetIcon, String selectNetIcon) {
        this.title = title;
        this.selectTextColor = selectTextColor;
        this.unSelectTextColor = unSelectTextColor;
        this.selectDefaultIcon = selectDefaultIcon;
        this.unSelectDefaultIcon = unSelectDefaultIcon;
        this.selectNetIcon = selectNetIcon;
        this.unSelectNetIcon = unSelectNetIcon;
    }
}
