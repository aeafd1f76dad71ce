/*
 * Extends MedType with lists of OnLineUser and MedTypeTitle entries and adds Parcelable support.
 * The parcel constructor reads nothing and writeToParcel writes nothing, so neither the inherited
 * MedType fields nor the two lists travel through a parcel; a copy built by CREATOR holds default
 * values only.
 */
package com.lanbetra.now.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MedTypeData extends MedType implements Parcelable{
    List<OnLineUser> online_users;
    List<MedTypeTitle> show_list;



    public MedTypeData() {

    }

    protected MedTypeData(Parcel in) {
    }

    public static final Creator<MedTypeData> CREATOR = new Creator<MedTypeData>() {
        @Override
        public MedTypeData createFromParcel(Parcel in) {
            return new MedTypeData(in);
        }

        @Override
        public MedTypeData[] newArray(int size) {
            return new MedTypeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public List<OnLineUser> getOnline_users() {
        return online_users;
    }

    public void setOnline_users(List<OnLineUser> online_users) {
        this.online_users = online_users;
    }

    public List<MedTypeTitle> getShow_list() {
        return show_list;
    }

    public void setShow_list(List<MedTypeTitle> show_list) {
        this.show_list = show_list;
    }

    /**
     * Prints only the two lists; the inherited MedType fields are left out of this output.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MedTypeData{");
        sb.append("online_users=").append(online_users);
        sb.append(", show_list=").append(show_list);
        sb.append('}');
        return sb.toString();
    }
}
