/*
 * Groups a title, a type string and a list of courses, and can travel between components as a
 * Parcelable. Only title and type go through the parcel. The course list is set by the
 * three-argument constructor or by setChild and is not written.
 */
package com.lanbetra.now.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PractiseEntity implements Parcelable {

    private String title;
    private String type;
    private List<Course> child;

    @Override
    public String toString() {
        return "PractiseEntity{" + "title='" + title + '\'' + ", type=" + type + ", child=" + child + '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Course> getChild() {
        return child;
    }

    public void setChild(List<Course> child) {
        this.child = child;
    }

    public PractiseEntity() {

    }

    public static Creator<PractiseEntity> getCREATOR() {
        return CREATOR;
    }

    /**
     * Required by Parcelable. createFromParcel hands off to the protected Parcel constructor.
     */
    public static final Creator<PractiseEntity> CREATOR = new Creator<PractiseEntity>() {
        @Override
        public PractiseEntity createFromParcel(Parcel in) {
            return new PractiseEntity(in);
        }

        @Override
        public PractiseEntity[] newArray(int size) {
            return new PractiseEntity[size];
        }
    };

    /**
     * Writes title, then type. The Parcel constructor must read them in the same order, or the two
     * values swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
    }

    public PractiseEntity(String title, String type, List<Course> child) {
        this.title = title;
        this.type = type;
        this.child = child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves child null, because the parcel holds only the two strings.
     */
    protected PractiseEntity(Parcel in) {
        title = in.readString();
        type = in.readString();
    }
}
