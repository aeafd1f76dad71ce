package com.lanbetra.now.bean;

/**
 * An explore function entry (an item of a "function" row).
 */
public class FoundFunctionBean {
    private int id;
    private String type;
    private String title;
    private String icon_url;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
