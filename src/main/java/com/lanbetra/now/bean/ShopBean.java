/*
 * Holds a shop product shown with a course as three strings: image, title and detail_url.
 * Serializable with only String fields, so it serializes as part of any object that holds it.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

/**
 * A shop product related to a course (Course related_products).
 */
public class ShopBean implements Serializable {
    private String image;
    private String title;
    /**
     * Stored as given, with no address check.
     */
    private String detail_url;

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

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
