/*
 * Carries one user's account and practice statistics as a Parcelable value, so an instance can be
 * flattened and rebuilt when it is passed between Android components. Fields are filled through
 * setters, or keep the defaults the no-argument constructor leaves. writeToParcel flattens them
 * into a Parcel in a fixed order, and the protected Parcel constructor reads them back in that
 * same order. CREATOR ties the two together: the platform calls createFromParcel to rebuild an
 * instance and newArray to size arrays. Apart from this round trip, every method is a plain getter
 * or setter.
 */
package com.lanbetra.now.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPracticeInfoEntity implements Parcelable {

    /**
     * Numeric flags such as is_wx_reg and is_manage are kept as int rather than boolean, and they
     * travel through the Parcel as int.
     */
    private int id;
    private String source;
    private String username;
    private String unionid;
    private String upid;
    private String wx_openid;
    private int is_wx_reg;
    private String nickname;
    /**
     * coin_count is the only float field. It is written with writeFloat and read with readFloat,
     * so it must keep the same slot in both sequences.
     */
    private float coin_count;
    private String platform;
    private String avatar;
    private String gender;
    private String range_age;
    private String range_location;
    private int login_times;
    private int is_manage;
    private int tg_id;
    private int all_nowbi;
    /**
     * all_money, continue_day_count and duration_count are held as text; no arithmetic is done on
     * them in this class.
     */
    private String all_money;
    private String ava;
    private String end_at;
    private int user_practice_num;
    private int practice_course_count;
    private String continue_day_count;
    private String invit_code;
    private String duration_count;
    private String created_at;
    private int month_sub_count;
    private int year_sub_count;
    private String binding;

    /**
     * Leaves every int at 0, coin_count at 0.0 and every String at null, and an instance parcels
     * exactly those values until setters change them.
     */
    public UserPracticeInfoEntity() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reading one slot out of order shifts every later value into the wrong field.
     * Adding a field means adding its write and its read at the same position in both methods.
     */
    protected UserPracticeInfoEntity(Parcel in) {
        // A null String written with writeString reads back as null, so null fields survive the
        // round trip unchanged.
        id = in.readInt();
        source = in.readString();
        username = in.readString();
        unionid = in.readString();
        upid = in.readString();
        wx_openid = in.readString();
        is_wx_reg = in.readInt();
        nickname = in.readString();
        coin_count = in.readFloat();
        platform = in.readString();
        avatar = in.readString();
        gender = in.readString();
        range_age = in.readString();
        range_location = in.readString();
        login_times = in.readInt();
        is_manage = in.readInt();
        tg_id = in.readInt();
        all_nowbi = in.readInt();
        all_money = in.readString();
        ava = in.readString();
        end_at = in.readString();
        user_practice_num = in.readInt();
        practice_course_count = in.readInt();
        continue_day_count = in.readString();
        invit_code = in.readString();
        duration_count = in.readString();
        created_at = in.readString();
        month_sub_count = in.readInt();
        year_sub_count = in.readInt();
        binding = in.readString();
    }

    /**
     * This is the entry point Android uses for unparcelling. It finds the field by the name
     * CREATOR and needs it to be public, static and final, so neither the name nor those modifiers
     * can change.
     */
    public static final Creator<UserPracticeInfoEntity> CREATOR = new Creator<UserPracticeInfoEntity>() {
        @Override
        public UserPracticeInfoEntity createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the values starting at the
            // Parcel's current read position.
            return new UserPracticeInfoEntity(in);
        }

        @Override
        public UserPracticeInfoEntity[] newArray(int size) {
            // Returns an array of the requested size with every entry null; callers fill it
            // afterwards.
            return new UserPracticeInfoEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    public int getIs_wx_reg() {
        return is_wx_reg;
    }

    public void setIs_wx_reg(int is_wx_reg) {
        this.is_wx_reg = is_wx_reg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public float getCoin_count() {
        return coin_count;
    }

    public void setCoin_count(float coin_count) {
        this.coin_count = coin_count;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRange_age() {
        return range_age;
    }

    public void setRange_age(String range_age) {
        this.range_age = range_age;
    }

    public String getRange_location() {
        return range_location;
    }

    public void setRange_location(String range_location) {
        this.range_location = range_location;
    }

    public int getLogin_times() {
        return login_times;
    }

    public void setLogin_times(int login_times) {
        this.login_times = login_times;
    }

    public int getIs_manage() {
        return is_manage;
    }

    public void setIs_manage(int is_manage) {
        this.is_manage = is_manage;
    }

    public int getTg_id() {
        return tg_id;
    }

    public void setTg_id(int tg_id) {
        this.tg_id = tg_id;
    }

    public int getAll_nowbi() {
        return all_nowbi;
    }

    public void setAll_nowbi(int all_nowbi) {
        this.all_nowbi = all_nowbi;
    }

    public String getAll_money() {
        return all_money;
    }

    public void setAll_money(String all_money) {
        this.all_money = all_money;
    }

    public String getAva() {
        return ava;
    }

    public void setAva(String ava) {
        this.ava = ava;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public int getUser_practice_num() {
        return user_practice_num;
    }

    public void setUser_practice_num(int user_practice_num) {
        this.user_practice_num = user_practice_num;
    }

    public int getPractice_course_count() {
        return practice_course_count;
    }

    public void setPractice_course_count(int practice_course_count) {
        this.practice_course_count = practice_course_count;
    }

    public String getContinue_day_count() {
        return continue_day_count;
    }

    public void setContinue_day_count(String continue_day_count) {
        this.continue_day_count = continue_day_count;
    }

    public String getInvit_code() {
        return invit_code;
    }

    public void setInvit_code(String invit_code) {
        this.invit_code = invit_code;
    }

    public String getDuration_count() {
        return duration_count;
    }

    public void setDuration_count(String duration_count) {
        this.duration_count = duration_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getMonth_sub_count() {
        return month_sub_count;
    }

    public void setMonth_sub_count(int month_sub_count) {
        this.month_sub_count = month_sub_count;
    }

    public int getYear_sub_count() {
        return year_sub_count;
    }

    public void setYear_sub_count(int year_sub_count) {
        this.year_sub_count = year_sub_count;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the special content this
        // bit mask reports.
        return 0;
    }

    /**
     * flags is not used; every field is written unconditionally, so the layout is the same on
     * every call. There are 30 values here, matching the 30 reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order is the wire format: id first, then the identity strings, down to
        // binding last, mirroring the constructor read for read.
        dest.writeInt(id);
        dest.writeString(source);
        dest.writeString(username);
        dest.writeString(unionid);
        dest.writeString(upid);
        dest.writeString(wx_openid);
        dest.writeInt(is_wx_reg);
        dest.writeString(nickname);
        // coin_count goes through writeFloat, so the reading side must use readFloat at the same
        // position; any other read type would misalign this value and every value after it.
        dest.writeFloat(coin_count);
        dest.writeString(platform);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(range_age);
        dest.writeString(range_location);
        dest.writeInt(login_times);
        dest.writeInt(is_manage);
        dest.writeInt(tg_id);
        dest.writeInt(all_nowbi);
        dest.writeString(all_money);
        dest.writeString(ava);
        dest.writeString(end_at);
        dest.writeInt(user_practice_num);
        dest.writeInt(practice_course_count);
        dest.writeString(continue_day_count);
        dest.writeString(invit_code);
        dest.writeString(duration_count);
        dest.writeString(created_at);
        dest.writeInt(month_sub_count);
        dest.writeInt(year_sub_count);
        // binding is written last and read last, so a new field added after it must also be read
        // after binding in the constructor.
        dest.writeString(binding);
    }
}
