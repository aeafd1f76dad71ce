/*
 * Holds the current user's profile and account figures: identity, coin balance, avatar, pendant,
 * membership dates and status, coupon count, and invitation text and link. It is Serializable with
 * plain accessors and no derived values.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

public class MineUserInfo implements Serializable{
    private int id; // 用户id
    private String nickname; // 用户昵称
    /**
     * Kept as float, which holds every integer exactly only up to 16777216; 16777217 passed in is
     * stored as 16777216.
     */
    private float coin_count; // 返回当前剩余的掌心币
    private String avatar;
    private String created_at;
    private String pendant; // 用户挂件
    private String url;
    /**
     * vip_over_days is an int count while vip_over_time and vip_status_text are ready-made
     * strings; nothing here keeps the three consistent with one another or with end_at.
     */
    private int vip_over_days; //掌心课程已过期天数
    private String vip_over_time; //掌心课程的过期日期
    private String vip_status_text; //掌心课程状态

    /**
     * These four fields match Member.Subscribe and MemberBean.User in names and types, but this
     * class has no getDisplayTime, so display text from them must be built by the caller.
     */
    private String start_at;
    private String end_at;
    private int remain_second;
    private String vip_forever; // 是否为永久会员 ,true or false

    private int coupons_num; // 返回当前剩余的优惠券数量
    private String invit_polite; // 【邀请好友得掌心币】
    private String invit_polite_url;// 【邀请好友得掌心币】


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * This int overload widens its argument to float before storing it, so values above 16777216
     * can lose precision; setCoin_count(5) picks this overload, while setCoin_count(5.5f) picks
     * the float one.
     */
    public void setCoin_count(int coin_count) {
        this.coin_count = coin_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getVip_over_days() {
        return vip_over_days;
    }

    public void setVip_over_days(int vip_over_days) {
        this.vip_over_days = vip_over_days;
    }

    public String getVip_over_time() {
        return vip_over_time;
    }

    public void setVip_over_time(String vip_over_time) {
        this.vip_over_time = vip_over_time;
    }

    public String getVip_status_text() {
        return vip_status_text;
    }

    public void setVip_status_text(String vip_status_text) {
        this.vip_status_text = vip_status_text;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public int getRemain_second() {
        return remain_second;
    }

    public void setRemain_second(int remain_second) {
        this.remain_second = remain_second;
    }

    public String getVip_forever() {
        return vip_forever;
    }

    public void setVip_forever(String vip_forever) {
        this.vip_forever = vip_forever;
    }

    public int getCoupons_num() {
        return coupons_num;
    }

    public void setCoupons_num(int coupons_num) {
        this.coupons_num = coupons_num;
    }

    public String getInvit_polite() {
        return invit_polite;
    }

    public void setInvit_polite(String invit_polite) {
        this.invit_polite = invit_polite;
    }

    public String getInvit_polite_url() {
        return invit_polite_url;
    }

    public void setInvit_polite_url(String invit_polite_url) {
        this.invit_polite_url = invit_polite_url;
    }

    /**
     * Writes the same field as the int overload; a long argument widens to this float overload,
     * while a double argument needs a cast to compile.
     */
    public void setCoin_count(float coin_count) {
        this.coin_count = coin_count;
    }

    public String getPendant() {
        return pendant;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
