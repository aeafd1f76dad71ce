/*
 * Holds a count and a plan list of Course entries and implements Parcelable; only count crosses
 * the parcel, so plan comes back null from CREATOR.
 */
package com.lanbetra.now.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CollectionEntity implements Parcelable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Course> getPlan() {
        return plan;
    }

    public void setPlan(List<Course> plan) {
        this.plan = plan;
    }

    /**
     * Returns the same object as the public CREATOR field.
     */
    public static Creator<CollectionEntity> getCREATOR() {
        return CREATOR;
    }

    /**
     * Declared after the accessors that use it; field order has no effect on their behaviour in
     * Java.
     */
    private List<Course> plan;

    public CollectionEntity() {

    }

    /**
     * Reads the one int written by writeToParcel; both methods must stay in step, field for field
     * and in the same order.
     */
    protected CollectionEntity(Parcel in) {
        count = in.readInt();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CollectionEntity{");
        sb.append("count=").append(count);
        sb.append(", plan=").append(plan);
        sb.append('}');
        return sb.toString();
    }

    public static final Creator<CollectionEntity> CREATOR = new Creator<CollectionEntity>() {
        @Override
        public CollectionEntity createFromParcel(Parcel in) {
            return new CollectionEntity(in);
        }

        @Override
        public CollectionEntity[] newArray(int size) {
            return new CollectionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
    }
}
