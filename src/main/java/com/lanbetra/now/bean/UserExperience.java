/*
 * Holds one diary entry: mostly strings as received, the int ctime, and the isHeader flag that is
 * set on the client.
 */
package com.lanbetra.now.bean;

/**
 * A diary entry of the user (get/user_daily/{month}). isHeader is set on the client and marks the
 * first entry of a date.
 */
public class UserExperience {
    /**
     * Defaults to false, so an entry counts as the first of its date only after setHeader(true);
     * the flag stays as set, so it must be set again when the entries are regrouped.
     */
    private boolean isHeader;
    private String time;
    private String cdate;
    private String title;
    private String dtitle;
    /**
     * ctime is an int while time, cdate and updated_at stay strings; no conversion between them
     * happens here.
     */
    private int ctime;
    private String updated_at;
    private String dcontent;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDtitle() {
        return dtitle;
    }

    public void setDtitle(String dtitle) {
        this.dtitle = dtitle;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDcontent() {
        return dcontent;
    }

    public void setDcontent(String dcontent) {
        this.dcontent = dcontent;
    }

    /**
     * The accessors are isHeader and setHeader rather than getter names built from the field name.
     */
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }
}
