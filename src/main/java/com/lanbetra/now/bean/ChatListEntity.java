/*
 * Pairs a total count with a list of Course entries; as a Parcelable it writes and restores only
 * all_count, so list is null in any copy rebuilt through CREATOR.
 */
package com.lanbetra.now.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatListEntity implements Parcelable {
    private int all_count;
    private List<Course> list;

    /**
     * Must read exactly what writeToParcel writes, one int, or later reads from a shared parcel
     * shift.
     */
    protected ChatListEntity(Parcel in) {
        all_count = in.readInt();
    }

    public ChatListEntity() {

    }

    public int getAll_count() {
        return all_count;
    }

    public void setAll_count(int all_count) {
        this.all_count = all_count;
    }

    public List<Course> getList() {
        return list;
    }

    public void setList(List<Course> list) {
        this.list = list;
    }

    public static final Creator<ChatListEntity> CREATOR = new Creator<ChatListEntity>() {
        @Override
        public ChatListEntity createFromParcel(Parcel in) {
            return new ChatListEntity(in);
        }

        @Override
        public ChatListEntity[] newArray(int size) {
            return new ChatListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(all_count);
    }
}
