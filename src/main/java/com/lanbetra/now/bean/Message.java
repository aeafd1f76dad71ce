/*
 * Stores one app message as a row of the xUtils table NowMessage: id, type, content, creation and
 * expiry times as longs, a read flag and five text columns r_01 to r_05. The class has accessors
 * only and no logic of its own.
 */
package com.lanbetra.now.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "NowMessage")
public class Message {
    /**
     * The Java field id maps to the column _id; SQL written against this table must use the column
     * names in these annotations.
     */
    @Column(column = "_id")
    private int id;
    @Column(column = "msg_type")
    private int msg_type;
    @Column(column = "msg_content")
    private String msg_content;
    /**
     * Times are raw long values; this class applies no unit or time zone.
     */
    @Column(column = "msg_create_time")
    private long create_time;
    /**
     * The field is spelled expried_time while its column is msg_expired_time; code that builds
     * column names from the field name will not match.
     */
    @Column(column = "msg_expired_time")
    private long expried_time;
    /**
     * Read state is stored in the boolean column msg_is_read; its getter isRead follows the
     * JavaBean boolean form.
     */
    @Column(column = "msg_is_read")
    private boolean read;

    @Column(column = "r_01")
    private String r_01;
    @Column(column = "r_02")
    private String r_02;
    @Column(column = "r_03")
    private String r_03;
    @Column(column = "r_04")
    private String r_04;
    @Column(column = "r_05")
    private String r_05;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getExpried_time() {
        return expried_time;
    }

    public void setExpried_time(long expried_time) {
        this.expried_time = expried_time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getR_01() {
        return r_01;
    }

    public void setR_01(String r_01) {
        this.r_01 = r_01;
    }

    public String getR_02() {
        return r_02;
    }

    public void setR_02(String r_02) {
        this.r_02 = r_02;
    }

    public String getR_03() {
        return r_03;
    }

    public void setR_03(String r_03) {
        this.r_03 = r_03;
    }

    public String getR_04() {
        return r_04;
    }

    public void setR_04(String r_04) {
        this.r_04 = r_04;
    }

    public String getR_05() {
        return r_05;
    }

    public void setR_05(String r_05) {
        this.r_05 = r_05;
    }
}
