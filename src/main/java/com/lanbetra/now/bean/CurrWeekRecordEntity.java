package com.lanbetra.now.bean;

/**
 * A practice record of the month (course/new_logs/{date}); time starts with yyyy-MM-dd.
 */
public class CurrWeekRecordEntity {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
