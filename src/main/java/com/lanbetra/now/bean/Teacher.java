/*
 * Describes a teacher and doubles as an xUtils database entity: the Table annotation maps it to
 * the Teacher table, each Column field to a column, and Id with NoAutoIncrement makes the given id
 * the primary key instead of a generated one. One field, courses_list, is Transient and is not
 * kept in the table. The class does not compare type against the two type constants; it only
 * stores the string.
 */
package com.lanbetra.now.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher (get_teacher_list, get_teacher_details), also kept in the Teacher table.
 */
@Table(name = "Teacher")
public class Teacher implements Serializable {
    /**
     * Values of type: a teacher certified by the app, and a teacher exclusive to it.
     */
    public static final String TEACHER_TYPE_NOW = "now";
    public static final String TEACHER_TYPE_SOLE = "sole";

    /**
     * With NoAutoIncrement the database assigns nothing, so id must be set before a teacher is
     * inserted; an unset id stays 0, and a second teacher with id 0 would clash with the first on
     * the primary key.
     */
    @Column(column = "_id")
    @Id
    @NoAutoIncrement
    private int id;

    /**
     * Every column name here repeats its field name; renaming a field keeps the same column only
     * if its annotation is left unchanged.
     */
    @Column(column = "uname")
    private String uname;

    @Column(column = "avatar")
    private String avatar;

    @Column(column = "bgavatar")
    private String bgavatar;

    @Column(column = "content")
    private String content;

    @Column(column = "type")
    private String type;

    @Column(column = "type_description")
    private String type_description;

    /**
     * A String, unlike the int counts below, so it is stored and shown as given and cannot be
     * summed without parsing.
     */
    @Column(column = "listerUserCount")
    private String listerUserCount;

    /**
     * count, tcount and course_count are ints and read 0 when never set, which cannot be told
     * apart from a real zero.
     */
    @Column(column = "count")
    private int count;

    @Column(column = "tcount")
    private int tcount;

    @Column(column = "course_count")
    private int course_count;

    /**
     * A String rather than a boolean, so any status text is stored unchanged.
     */
    @Column(column = "share_button_status")
    private String share_button_status;

    @Column(column = "share_button_url")
    private String share_button_url;

    /**
     * Transient keeps this list out of the table: a teacher saved and read back from the database
     * has courses_list null, so callers must not assume it is filled.
     */
    @Transient
    private List<Course> courses_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBgavatar() {
        return bgavatar;
    }

    public void setBgavatar(String bgavatar) {
        this.bgavatar = bgavatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_description() {
        return type_description;
    }

    public void setType_description(String type_description) {
        this.type_description = type_description;
    }

    public String getListerUserCount() {
        return listerUserCount;
    }

    public void setListerUserCount(String listerUserCount) {
        this.listerUserCount = listerUserCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTcount() {
        return tcount;
    }

    public void setTcount(int tcount) {
        this.tcount = tcount;
    }

    public int getCourse_count() {
        return course_count;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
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

    public List<Course> getCourses_list() {
        return courses_list;
    }

    public void setCourses_list(List<Course> courses_list) {
        this.courses_list = courses_list;
    }
}
