/*
 * Holds one explore entry as plain string fields plus a list of avatar strings, with getters and
 * setters and no logic. Every value passes through unchanged: tex, baoming and shengyu are
 * strings, and nothing here parses or formats them.
 */
package com.lanbetra.now.bean;

import java.util.List;

/**
 * An explore entry: a training camp ("train") or a live activity, told apart by type_course.
 */
public class FoundCourse {
    private String title;
    private String img;
    private String content;
    private String subtitle;
    private String tex;
    private String baoming;
    /**
     * A list of strings rather than a single value, unlike the other fields, and nothing here
     * limits its length.
     */
    private List<String> avatar;
    /**
     * type is a field of its own, separate from type_course, and no getter derives either one from
     * the other.
     */
    private String type;
    private String url;
    private String type_course;
    private String shengyu;
    /**
     * active_title and active_description are plain strings kept apart from title and content.
     */
    private String active_title;
    private String active_description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTex() {
        return tex;
    }

    public void setTex(String tex) {
        this.tex = tex;
    }

    public String getBaoming() {
        return baoming;
    }

    public void setBaoming(String baoming) {
        this.baoming = baoming;
    }

    public List<String> getAvatar() {
        return avatar;
    }

    public void setAvatar(List<String> avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType_course() {
        return type_course;
    }

    public void setType_course(String type_course) {
        this.type_course = type_course;
    }

    public String getShengyu() {
        return shengyu;
    }

    public void setShengyu(String shengyu) {
        this.shengyu = shengyu;
    }

    public String getActive_title() {
        return active_title;
    }

    public void setActive_title(String active_title) {
        this.active_title = active_title;
    }

    public String getActive_description() {
        return active_description;
    }

    public void setActive_description(String active_description) {
        this.active_description = active_description;
    }
}
