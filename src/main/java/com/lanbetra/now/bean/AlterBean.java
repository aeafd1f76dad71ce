package com.lanbetra.now.bean;

/**
 * Advert or pop-up alert: an image and the route (tag, lessionsID) that a tap opens.
 * Returned by get/ad_position and alert/get.
 */
public class AlterBean {
    private int id;
    private String tag;
    private String lessionsID;
    private String imgURL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLessionsID() {
        return lessionsID;
    }

    public void setLessionsID(String lessionsID) {
        this.lessionsID = lessionsID;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }
}
