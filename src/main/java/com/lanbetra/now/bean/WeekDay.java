/*
 * Holds one day entry, made of a text label, three selection flags and a practice count, as a
 * Parcelable so it can be passed between Android components. The four-argument constructor sets
 * the label and flags, and practiceCount is set separately through its setter. writeToParcel and
 * the Parcel constructor move all five values in the same fixed order.
 */
package com.lanbetra.now.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WeekDay implements Parcelable {

    private String day;
    /**
     * The three flags are independent; nothing in this class keeps them mutually exclusive.
     */
    private boolean isCurrSelect;
    private boolean isPreSelect;
    private boolean isNextSelect;
    private int practiceCount;

    public int getPracticeCount() {
        return practiceCount;
    }

    public void setPracticeCount(int practiceCount) {
        this.practiceCount = practiceCount;
    }

    public WeekDay() {
    }

    /**
     * Leaves practiceCount at 0, so call setPracticeCount afterwards when the count is known.
     */
    public WeekDay(String day, boolean isCurrSelect, boolean isPreSelect, boolean isNextSelect) {
        this.day = day;
        this.isCurrSelect = isCurrSelect;
        this.isPreSelect = isPreSelect;
        this.isNextSelect = isNextSelect;
    }

    /**
     * Prints the label and the three flags only; practiceCount is not included.
     */
    @Override
    public String toString() {
        return "WeekDay{" +
                ", day='" + day + '\'' +
                ", isCurrSelect=" + isCurrSelect +
                ", isPreSelect=" + isPreSelect +
                ", isNextSelect=" + isNextSelect +
                '}';
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }


    public boolean isCurrSelect() {
        return isCurrSelect;
    }

    public void setCurrSelect(boolean currSelect) {
        isCurrSelect = currSelect;
    }

    public boolean isPreSelect() {
        return isPreSelect;
    }

    public void setPreSelect(boolean preSelect) {
        isPreSelect = preSelect;
    }

    public boolean isNextSelect() {
        return isNextSelect;
    }

    public void setNextSelect(boolean nextSelect) {
        isNextSelect = nextSelect;
    }

    /**
     * Static accessor that returns the same CREATOR instance as the field.
     */
    public static Creator<WeekDay> getCREATOR() {
        return CREATOR;
    }

    /**
     * Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
     * back as true. The order is day, current, previous, next, practice count, as in writeToParcel.
     */
    protected WeekDay(Parcel in) {
        day = in.readString();
        isCurrSelect = in.readByte() != 0;
        isPreSelect = in.readByte() != 0;
        isNextSelect = in.readByte() != 0;
        practiceCount = in.readInt();
    }

    /**
     * Must stay public, static, final and named CREATOR for Android to find it when unparcelling.
     */
    public static final Creator<WeekDay> CREATOR = new Creator<WeekDay>() {
        @Override
        public WeekDay createFromParcel(Parcel in) {
            return new WeekDay(in);
        }

        @Override
        public WeekDay[] newArray(int size) {
            return new WeekDay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeByte((byte) (isCurrSelect ? 1 : 0));
        dest.writeByte((byte) (isPreSelect ? 1 : 0));
        dest.writeByte((byte) (isNextSelect ? 1 : 0));
        dest.writeInt(practiceCount);
    }
}
