/*
 * Holds one locally stored user profile as a row of the xUtils-mapped SQLite table "User", with
 * one column per field and the username as primary key. The class has no logic of its own. Each
 * field is read and written through a plain getter and setter, and the database layer fills and
 * reads the fields by the column names given in the annotations. Login state, VIP flags and
 * practice counters sit beside the profile data, together with five r_ text columns, and toString
 * renders most of them as one string.
 */
package com.lanbetra.now.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The table name and every column string below are what the database layer uses to build and query
 * the table. Renaming a Java field therefore leaves stored data reachable, while changing a column
 * string changes the schema the layer expects.
 */
@Table(name = "User")
public class User {
    @Column(column = "username")
    @Id
    private String username;

    @Column(column = "nickname")
    private String nickname;

    @Column(column = "avatar")
    private String avatar;

    @Column(column = "gender")
    private String gender;

    @Column(column = "range_age")
    private String range_age;

    @Column(column = "range_location")
    private String range_location;

    /**
     * course_count is stored as an integer, while duration_count and continue_day_count below are
     * stored as text; nothing in this class converts between them.
     */
    @Column(column = "course_count")
    private int course_count;

    @Column(column = "duration_count")
    private String duration_count;

    @Column(column = "continue_day_count")
    private String continue_day_count;

    /**
     * Because the field is named isLogin, it has two setters, setLogin and setIsLogin, which both
     * write this same value; isLogin() reads it back.
     */
    @Column(column = "is_login")
    private boolean isLogin;

    @Column(column = "password")
    private String password;

    @Column(column = "vip_forever")
    private boolean vipForever;

    @Column(column = "vip")
    private boolean vip;

    @Column(column = "user_practice_num")
    private int user_practice_num;

    /**
     * The five r_ columns are plain text columns with only getters and setters; nothing else in
     * this class reads or sets them.
     */
    @Column(column = "r_01")
    private String r_01;

    @Column(column = "r_02")
    private String r_02;

    @Column(column = "r_03")
    private String r_03;

    @Column(column = "r_04")
    private String r_04;

    @Column(column = "r_05")
    private String r_05;




    /**
     * Writes the same field as setIsLogin, so callers may use either one with identical effect.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRange_age() {
        return range_age;
    }

    public void setRange_age(String range_age) {
        this.range_age = range_age;
    }

    public String getRange_location() {
        return range_location;
    }

    public void setRange_location(String range_location) {
        this.range_location = range_location;
    }

    public int getCourse_count() {
        return course_count;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }

    public String getDuration_count() {
        return duration_count;
    }

    public void setDuration_count(String duration_count) {
        this.duration_count = duration_count;
    }

    public String getContinue_day_count() {
        return continue_day_count;
    }

    public void setContinue_day_count(String continue_day_count) {
        this.continue_day_count = continue_day_count;
    }

    public boolean isVipForever() {
        return vipForever;
    }

    public void setVipForever(boolean vipForever) {
        this.vipForever = vipForever;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Prints the fields in declaration order, with text values wrapped in single quotes and null
     * fields shown as null. vip and user_practice_num are not included, so a new field appears
     * here only if it is added by hand.
     */
    @Override
    public String toString() {
        return "User{" +
                "username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", range_age='" + range_age + '\'' +
                ", range_location='" + range_location + '\'' +
                ", course_count=" + course_count +
                ", duration_count='" + duration_count + '\'' +
                ", continue_day_count='" + continue_day_count + '\'' +
                ", isLogin=" + isLogin +
                ", password='" + password + '\'' +
                ", vipForever=" + vipForever +
                ", r_01='" + r_01 + '\'' +
                ", r_02='" + r_02 + '\'' +
                ", r_03='" + r_03 + '\'' +
                ", r_04='" + r_04 + '\'' +
                ", r_05='" + r_05 + '\'' +
                '}';
    }

    public int getUser_practice_num() {
        return user_practice_num;
    }

    public void setUser_practice_num(int user_practice_num) {
        this.user_practice_num = user_practice_num;
    }

    public String getR_01() {
        return r_01;
    }

    public void setR_01(String r_01) {
        this.r_01 = r_01;
    }

    public String getR_02() {
        return r_02;
    }

    public void setR_02(String r_02) {
        this.r_02 = r_02;
    }

    public String getR_03() {
        return r_03;
    }

    public void setR_03(String r_03) {
        this.r_03 = r_03;
    }

    public String getR_04() {
        return r_04;
    }

    public void setR_04(String r_04) {
        this.r_04 = r_04;
    }

    public String getR_05() {
        return r_05;
    }

    public void setR_05(String r_05) {
        this.r_05 = r_05;
    }
}
