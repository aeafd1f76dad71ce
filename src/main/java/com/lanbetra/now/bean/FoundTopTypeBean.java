package com.lanbetra.now.bean;

/**
 * An explore tab (get_discover_home/top_cat); cat_name picks the page, url is the shop page.
 */
public class FoundTopTypeBean {
    private String title;
    private String cat_name;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
