/*
 * Holds one collected section as plain fields with getters and setters and no logic: two int ids,
 * section_id and course_id, and three strings, thumb_img, section_title and title. Ints left unset
 * stay 0 and strings stay null.
 */
package com.lanbetra.now.bean;

/**
 * A collected section (get/collection_section/1).
 */
public class CollectTrackBean {
    private int section_id;
    private int course_id;
    private String thumb_img;
    private String section_title;
    private String title;

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getSection_title() {
        return section_title;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
