/*
 * Stores one training-plan entry per row of the "TrainPlan" table through xUtils annotations,
 * keyed by an id that is supplied rather than generated. Each entry ties a user (uid) to a course
 * (course_id) and holds display text and image strings, a completion status, a time string and
 * three progress counters: total sections, sections completed and the last section studied. Apart
 * from toString, every method is a plain getter or setter, so no value is checked or derived here,
 * and any relation between the counters is kept by whoever sets them.
 */
package com.lanbetra.now.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "TrainPlan")
public class TrainPlan implements Serializable {

    /**
     * With no auto-increment, the id must be set before saving, and two plans with the same id
     * share one primary key.
     */
    @Column(column = "_id")
    @Id
    @NoAutoIncrement
    private int id;


    @Column(column = "uid")
    private int uid;

    @Column(column = "course_id")
    private int course_id;

    /**
     * Kept as free text; nothing here parses or validates it.
     */
    @Column(column = "time")
    private String time;

    /**
     * Status is a string with no fixed set of values enforced in this class.
     */
    @Column(column = "complete_status")
    private String complete_status;

    @Column(column = "title")
    private String title;

    /**
     * The stored column name comes from the annotation string, so renaming a field keeps its
     * column, while editing the string moves it to a different column.
     */
    @Column(column = "subtitle_new")
    private String subtitle_new;

    @Column(column = "content_new")
    private String content_new;

    @Column(column = "title_img_new")
    private String title_img_new;

    @Column(column = "content_img_new")
    private String content_img_new;

    @Column(column = "type_new")
    private String type_new;

    /**
     * The counters have no bounds checks, so nothing here keeps the completed count at or below
     * the total or the last section within range.
     */
    @Column(column = "section_total_count")
    private int section_total_count; //课程总数

    @Column(column = "user_completed_section_count")
    private int user_completed_section_count; //课程完成数

    @Column(column = "last_section")
    private int last_section; //上次学习到的小节

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(String complete_status) {
        this.complete_status = complete_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle_new() {
        return subtitle_new;
    }

    public void setSubtitle_new(String subtitle_new) {
        this.subtitle_new = subtitle_new;
    }

    public String getContent_new() {
        return content_new;
    }

    public void setContent_new(String content_new) {
        this.content_new = content_new;
    }

    public String getTitle_img_new() {
        return title_img_new;
    }

    public void setTitle_img_new(String title_img_new) {
        this.title_img_new = title_img_new;
    }

    public String getContent_img_new() {
        return content_img_new;
    }

    public void setContent_img_new(String content_img_new) {
        this.content_img_new = content_img_new;
    }

    public String getType_new() {
        return type_new;
    }

    public void setType_new(String type_new) {
        this.type_new = type_new;
    }

    public int getSection_total_count() {
        return section_total_count;
    }

    public void setSection_total_count(int section_total_count) {
        this.section_total_count = section_total_count;
    }

    public int getUser_completed_section_count() {
        return user_completed_section_count;
    }

    public void setUser_completed_section_count(int user_completed_section_count) {
        this.user_completed_section_count = user_completed_section_count;
    }

    public int getLast_section() {
        return last_section;
    }

    public void setLast_section(int last_section) {
        this.last_section = last_section;
    }

    @Override
    public String toString() {
        // Lists every column-backed field by name and value, in declaration order.
        return "TrainPlan{" +
                "id=" + id +
                ", uid=" + uid +
                ", course_id=" + course_id +
                ", time='" + time + '\'' +
                ", complete_status='" + complete_status + '\'' +
                ", title='" + title + '\'' +
                ", subtitle_new='" + subtitle_new + '\'' +
                ", content_new='" + content_new + '\'' +
                ", title_img_new='" + title_img_new + '\'' +
                ", content_img_new='" + content_img_new + '\'' +
                ", type_new='" + type_new + '\'' +
                ", section_total_count=" + section_total_count +
                ", user_completed_section_count=" + user_completed_section_count +
                ", last_section=" + last_section +
                '}';
    }
}
