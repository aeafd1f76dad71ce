/*
 * Stores one user's subscription period as a row of the xUtils-mapped table "UserSubscribe", keyed
 * by user id. create fills the row for the user currently known to UserManager. The subscription
 * counts as active only while remain is above zero, and both isVip and getDisplayEndTime depend on
 * that test. last_refresh_time and the r_ columns are only stored and returned.
 */
package com.lanbetra.now.bean;

import com.lanbetra.now.manager.UserManager;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import org.json.JSONException;

@Table(name = "UserSubscribe")
public class UserSubscribe {
    @Column(column = "user_id")
    @Id
    private String user_id;

    @Column(column = "end_time")
    private String end_time;

    @Column(column = "start_time")
    private String start_time;

    /**
     * remain starts at 0, so a new or unfilled instance is not VIP and shows no end date.
     */
    @Column(column = "remain_second")
    private int remain = 0;


    @Column(column = "last_refresh_time")
    private long last_refresh_time = 0;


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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    /**
     * Active means remain is positive; a remain of 0 or any negative count gives false.
     */
    public boolean isVip() {
        return remain > 0;
    }

    /**
     * Fills this instance in place and returns it for chaining. user_id comes from UserManager
     * rather than from a parameter.
     */
    public UserSubscribe create(String start_time, String end_time, int remain) {
        user_id = UserManager.getInstance().getUsername();
        // For the username sample_user, a JSONException is thrown and caught right here. Only a
        // stack trace is printed, and the fields below are still set.
        if ("sample_user".equals(user_id)) {
            try {
                throw new JSONException("User not Login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.start_time = start_time;
        this.end_time = end_time;
        this.remain = remain;
        return this;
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

    public long getLast_refresh_time() {
        return last_refresh_time;
    }

    public void setLast_refresh_time(long last_refresh_time) {
        this.last_refresh_time = last_refresh_time;
    }

    /**
     * Returns the first ten characters of end_time while remain is positive, and an empty string
     * otherwise. In the positive case end_time must be non-null and at least ten characters long,
     * or substring throws.
     */
    public String getDisplayEndTime() {
        if (getRemain() > 0) {
            return getEnd_time().substring(0, 10);
        }else {
            return "";
        }
    }
}
