/*
 * Holds the three display strings of a completed plan's certificate: its title, the course title
 * and the creation time as text.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

/**
 * Certificate of a completed plan.
 */
public class PlanCertificate implements Serializable {
    /**
     * Serializable with only String fields, so the whole object serializes with no extra work.
     */
    private String title;
    private String course_title;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String created_at;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
