/*
 * Holds one user's practice summary: identity and display fields, a coin count, practice totals, a
 * consecutive-day count and a time string. It is a plain Serializable bean with a getter and
 * setter for each field and no logic, so values are whatever the caller or deserializer puts in.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

/**
 * Serializable with no transient field, so default Java serialization writes and restores every
 * field listed below.
 */
public class OpenDay implements Serializable {
    private int id;
    private String username;
    private String nickname;
    /**
     * Stored as a double, so fractional coin amounts are kept rather than truncated.
     */
    private double coin_count;
    private String avatar;
    private int user_practice_num;
    private int practice_minute_count;
    private int practice_course_count;
    private int continue_day_count;
    /**
     * Kept as a raw string, and nothing here parses or checks its format.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public double getCoin_count() {
        return coin_count;
    }

    public void setCoin_count(double coin_count) {
        this.coin_count = coin_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUser_practice_num() {
        return user_practice_num;
    }

    public void setUser_practice_num(int user_practice_num) {
        this.user_practice_num = user_practice_num;
    }

    public int getPractice_minute_count() {
        return practice_minute_count;
    }

    public void setPractice_minute_count(int practice_minute_count) {
        this.practice_minute_count = practice_minute_count;
    }

    public int getPractice_course_count() {
        return practice_course_count;
    }

    public void setPractice_course_count(int practice_course_count) {
        this.practice_course_count = practice_course_count;
    }

    public int getContinue_day_count() {
        return continue_day_count;
    }

    public void setContinue_day_count(int continue_day_count) {
        this.continue_day_count = continue_day_count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
