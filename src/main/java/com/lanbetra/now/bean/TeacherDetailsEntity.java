/*
 * Carries one teacher's detail record as an Android Parcelable: names, descriptions, images,
 * links, time and status values, a listener count and a course list. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order and with the same types: ints for id,
 * ctime and status, strings for the rest. courses_list is neither written nor read, so an instance
 * rebuilt from a Parcel has a null course list. getListerCount turns the string listener count
 * into display text and shortens large numbers to units of ten thousand.
 */
package com.lanbetra.now.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.List;

public class TeacherDetailsEntity implements Parcelable {

    private int id;
    private String uname;
    private String type;
    private String description;
    private String type_description;
    private String avatar;
    private String bgavatar;
    private String content;
    private String ad_img;
    private String url;
    private int ctime;
    private int status;
    /**
     * Stored as a String but parsed as an int by getListerCount, so it must hold a whole number
     * whenever that method is called.
     */
    private String listen_users_count;
    private String share_button_status;
    private String share_button_url;
    private List<Course> courses_list;

    /**
     * Leaves every field at its default: null strings and list, zero ints.
     */
    public TeacherDetailsEntity() {
    }


    /**
     * Reads values in exactly the order writeToParcel writes them. A field added in one place but
     * not at the same position in the other shifts every later read onto the wrong slot.
     */
    protected TeacherDetailsEntity(Parcel in) {
        this.id = in.readInt();
        this.uname = in.readString();
        this.type = in.readString();
        this.description = in.readString();
        this.type_description = in.readString();
        this.avatar = in.readString();
        this.bgavatar = in.readString();
        this.content = in.readString();
        this.ad_img = in.readString();
        this.url = in.readString();
        this.ctime = in.readInt();
        this.status = in.readInt();
        this.listen_users_count = in.readString();
        this.share_button_status = in.readString();
        this.share_button_url = in.readString();
    }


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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType_description() {
        return type_description;
    }

    public void setType_description(String type_description) {
        this.type_description = type_description;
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

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getListen_users_count() {
        return listen_users_count;
    }

    /**
     * Integer.valueOf throws NumberFormatException when listen_users_count is null or not a whole
     * number. At 10000 or more the count is shown with one decimal and the 万 suffix: 123456
     * becomes 12.3456, then "12.3万", and 10000 gives "1.0万". Below 10000 the plain number is
     * returned, so 9999 gives "9999".
     */
    public String getListerCount() {
        String count = "";
        int listener = Integer.valueOf(listen_users_count);
        if (listener >= 10000) {
            DecimalFormat format = new DecimalFormat(".0");
            // The cast to double keeps the fraction; plain int division would turn 123456 into 12.
            double d = (double) listener / 10000;
            count = format.format(d) + "万";
        } else {
            count = "" + listener;
        }

        return count;
    }

    public void setListen_users_count(String listen_users_count) {
        this.listen_users_count = listen_users_count;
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

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout and must mirror the Parcel constructor;
        // courses_list is left out.
        dest.writeInt(this.id);
        dest.writeString(this.uname);
        dest.writeString(this.type);
        dest.writeString(this.description);
        dest.writeString(this.type_description);
        dest.writeString(this.avatar);
        dest.writeString(this.bgavatar);
        dest.writeString(this.content);
        dest.writeString(this.ad_img);
        dest.writeString(this.url);
        dest.writeInt(this.ctime);
        dest.writeInt(this.status);
        dest.writeString(this.listen_users_count);
        dest.writeString(this.share_button_status);
        dest.writeString(this.share_button_url);
    }

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<TeacherDetailsEntity> CREATOR = new Parcelable.Creator<TeacherDetailsEntity>() {
        @Override
        public TeacherDetailsEntity createFromParcel(Parcel source) {
            return new TeacherDetailsEntity(source);
        }

        @Override
        public TeacherDetailsEntity[] newArray(int size) {
            return new TeacherDetailsEntity[size];
        }
    };
}
