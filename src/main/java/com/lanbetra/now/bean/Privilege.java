/*
 * Holds one membership privilege as three strings: a title, an icon and details_url, all null
 * until set.
 */
package com.lanbetra.now.bean;

/**
 * A membership privilege (my_vip vip_privilege).
 */
public class Privilege {
    private String title;
    private String icon;
    /**
     * Stored as given; no address checking happens here.
     */
    private String details_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDetails_url() {
        return details_url;
    }

    public void setDetails_url(String details_url) {
        this.details_url = details_url;
    }
}
