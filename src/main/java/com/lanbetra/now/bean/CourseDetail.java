/*
 * Gathers a course, its teacher, a list of related courses and two share-button strings, all
 * Serializable, with no logic beyond field access.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {
    private Course course_info;
    private Teacher teacher_info;
    private List<Course> related_courses_list;

    /**
     * Both share values are kept as raw strings; nothing here checks or converts them.
     */
    private String share_button_status;
    private String share_button_url;

    /**
     * getCourse and setCourse are aliases for getCourse_info and setCourse_info: both pairs read
     * and write the one course_info field, so a value set through either pair is seen by both
     * getters.
     */
    public Course getCourse() {
        return course_info;
    }

    public Course getCourse_info() {
        return course_info;
    }

    public void setCourse_info(Course course_info) {
        this.course_info = course_info;
    }

    public String getShare_button_status() {
        return share_button_status;
    }

    public void setShare_button_status(String share_button_status) {
        this.share_button_status = share_button_status;
    }

    public String getShare_button_url() {
        return share_button_url;
    }

    public void setShare_button_url(String share_button_url) {
        this.share_button_url = share_button_url;
    }

    public void setCourse(Course course) {
        this.course_info = course;
    }

    public Teacher getTeacher_info() {
        return teacher_info;
    }

    public void setTeacher_info(Teacher teacher_info) {
        this.teacher_info = teacher_info;
    }

    public List<Course> getRelated_courses_list() {
        return related_courses_list;
    }

    public void setRelated_courses_list(List<Course> related_courses_list) {
        this.related_courses_list = related_courses_list;
    }
}
