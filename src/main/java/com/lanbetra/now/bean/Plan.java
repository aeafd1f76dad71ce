/*
 * Describes one step of a plan: its id and status text, titles and image, completion time and
 * flag, whether it is the first or last course, and the course id. It is a Serializable bean with
 * one getter and setter per field and no logic.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

public class Plan implements Serializable {
    private int plan_id;
    /**
     * Status is held here as free text, separate from the boolean complete_status, and the class
     * does not keep the two in agreement.
     */
    private String plan_status;
    private String title;
    private String subtitle;
    private String plan_img;
    private String complete_time;
    private boolean first_course;
    private boolean last_course;
    /**
     * Held as a string in this class, not as an int.
     */
    private String course_id;
    private boolean complete_status;

    public int getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }

    public String getPlan_status() {
        return plan_status;
    }

    public void setPlan_status(String plan_status) {
        this.plan_status = plan_status;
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

    public String getPlan_img() {
        return plan_img;
    }

    public void setPlan_img(String plan_img) {
        this.plan_img = plan_img;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public boolean isFirst_course() {
        return first_course;
    }

    public void setFirst_course(boolean first_course) {
        this.first_course = first_course;
    }

    public boolean isLast_course() {
        return last_course;
    }

    public void setLast_course(boolean last_course) {
        this.last_course = last_course;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public boolean isComplete_status() {
        return complete_status;
    }

    public void setComplete_status(boolean complete_status) {
        this.complete_status = complete_status;
    }
}
