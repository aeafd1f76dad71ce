/*
 * Models one playback or practice record for a user, stored as a row of the NowLog table through
 * xUtils annotations and sent out as JSON. Callers fill it through setters. getJson builds the
 * upload payload, renaming fields to the server keys and using completedTime to mark the record as
 * complete or not. getDay derives the day of month from completedTime and caches it in a transient
 * field, and setCompletedTime clears that cache so the two stay in step.
 */
package com.lanbetra.now.bean;

import android.text.TextUtils;

import com.lanbetra.now.util.TimeUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "NowLog")
public class NowLog {
    @Column(column = "user")
    private String user;

    /**
     * The key is a caller-supplied string, and NoAutoIncrement stops the database from generating
     * it, so id must be set before the record is saved.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "unique_id")
    private String id;

    @Column(column = "course_id")
    private int catId;

    @Column(column = "section_id")
    private int trackId;

    @Column(column = "resource_id")
    private String resourceId;

    @Column(column = "completed_time")
    private String completedTime;

    @Column(column = "is_fore")
    private boolean isFore;

    @Column(column = "up_state")
    private boolean upState;

    @Column(column = "track_title")
    private String trackTitle;

    @Column(column = "product_title")
    private String productTitle;

    @Column(column = "play_rate")
    private int play_rate;

    @Column(column = "is_vip")
    private boolean isVipUser;

    @Column(column = "is_buy_course")
    private boolean isCourseBuy;

    // cached day of month of completedTime, 0 until computed
    @Transient
    private int dayMonth = 0;

    @Column(column = "practice_duration")
    private int practice_duration;

    public int getPlay_rate() {
        return play_rate;
    }

    public void setPlay_rate(int play_rate) {
        this.play_rate = play_rate;
    }

    public boolean isVipUser() {
        return isVipUser;
    }

    public void setVipUser(boolean vipUser) {
        isVipUser = vipUser;
    }

    public boolean isCourseBuy() {
        return isCourseBuy;
    }

    public void setCourseBuy(boolean courseBuy) {
        isCourseBuy = courseBuy;
    }

    public int getPractice_duration() {
        return practice_duration;
    }

    public void setPractice_duration(int practice_duration) {
        this.practice_duration = practice_duration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
        // Clears the cached day so the next getDay call parses the new time instead of returning
        // the day of the old one.
        this.dayMonth = 0;
    }

    public boolean isUpState() {
        return upState;
    }

    public void setUpState(boolean upState) {
        this.upState = upState;
    }

    public boolean isFore() {
        return isFore;
    }

    public void setIsFore(boolean isFore) {
        this.isFore = isFore;
    }

    public String getUserId() {
        return user;
    }

    public void setUserId(String user) {
        this.user = user;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    /**
     * Builds a fresh payload on each call. putOpt skips a null value, so a null id or resourceId
     * leaves its key out rather than writing null. If a put throws, the trace is printed and the
     * keys added so far are returned.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("unique_id", id);
            jsonObject.putOpt("course_id", catId);
            jsonObject.putOpt("section_id", trackId);
            // The stored course_id and section_id go out under the same key names, but resourceId
            // is sent as audio_id.
            jsonObject.putOpt("audio_id", resourceId);
            // An empty or null completedTime means not finished, so the current time from
            // TimeUtils.formatNow(true) is sent in its place with completed set to "no". Otherwise
            // the stored time goes out with "yes".
            if (TextUtils.isEmpty(completedTime)) {
                jsonObject.putOpt("completed_time", TimeUtils.formatNow(true));
                jsonObject.putOpt("completed", "no");
            } else {
                jsonObject.putOpt("completed_time", completedTime);
                jsonObject.putOpt("completed", "yes");
            }
            jsonObject.putOpt("practice_duration", practice_duration);
            jsonObject.putOpt("play_rate", play_rate);
            jsonObject.putOpt("is_vip", isVipUser);
            jsonObject.putOpt("is_buy_course", isCourseBuy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getDay() {
        // 0 is never a valid day, so it marks the cache as empty. Once filled, the cache is
        // returned until completedTime is set again.
        if (dayMonth != 0) {
            return dayMonth;
        }
        Date fromDate = TimeUtils.parseDate(this.completedTime);
        // When parsing fails the method returns 0 without filling the cache, so each later call
        // tries to parse again.
        if (fromDate == null) {
            return 0;
        }
        // Calendar.getInstance uses the device's default time zone, so the day is read in local
        // time: a time that falls on the 31st of a month yields 31.
        Calendar start = Calendar.getInstance();
        start.setTime(fromDate);
        dayMonth = start.get(Calendar.DAY_OF_MONTH);
        return dayMonth;
    }
}
