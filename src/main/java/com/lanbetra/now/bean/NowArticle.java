/*
 * Holds one article entry of the explore pages as four independent strings: image, title, subtitle
 * and url, each null until set.
 */
package com.lanbetra.now.bean;

/**
 * An article entry of the explore pages.
 */
public class NowArticle {
    private String image;
    private String title;
    private String subtitle;
    /**
     * Stored as given, with no check that it is a well-formed address.
     */
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
