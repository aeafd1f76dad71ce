/*
 * Holds one main tab: its title and the two icon addresses iconUrl and iconSelectUrl, all strings.
 */
package com.lanbetra.now.bean;

/**
 * A main tab (get_main_menu).
 */
public class TabHostBean {
    private String title;
    /**
     * All three fields are null until their setters run; nothing here checks the addresses.
     */
    private String iconUrl;
    private String iconSelectUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconSelectUrl() {
        return iconSelectUrl;
    }

    public void setIconSelectUrl(String iconSelectUrl) {
        this.iconSelectUrl = iconSelectUrl;
    }
}
