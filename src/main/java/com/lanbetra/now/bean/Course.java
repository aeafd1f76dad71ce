/*
 * Holds one course-like item as a bean that the xUtils database layer maps to the Course table and
 * that server data fills field by field. Each stored field carries a Column annotation naming its
 * column, so renaming a Java field keeps the old column unless the annotation changes too.
 * related_products is Transient and is never stored. Besides getters and setters, a few methods
 * derive answers from stored values: type tests on type, type_new and is_micro_course, a discount
 * test, and two count formatters that switch to 万 units at 10000.
 */
package com.lanbetra.now.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * A course (type "course"), a teacher course ("teacher_course") or a radio station ("station").
 * It comes from many lists and details of the server and is kept in the Course table; is_collect
 * is stored in the column collected and the teacher's name in teacher.
 */
@Table(name = "Course")
public class Course implements Serializable {
    /**
     * Primary key, stored in column _id. NoAutoIncrement makes the database keep the value set
     * here instead of generating one, so the id must be set before saving, and two objects with
     * the same id map to the same row.
     */
    @Column(column = "_id")
    @Id
    @NoAutoIncrement
    private int id;

    /**
     * Kept apart from the primary key id, and nothing in this class keeps the two equal.
     */
    @Column(column = "course_id")
    private int course_id;

    @Column(column = "type")
    private String type;

    @Column(column = "type_new")
    private String type_new;

    @Column(column = "is_micro_course")
    private int is_micro_course;

    /**
     * Its getter is named isIs_collect because the field name already starts with is.
     */
    @Column(column = "collected")
    private boolean is_collect;

    @Column(column = "teacher")
    private String teacher;

    @Column(column = "sequence")
    private int sequence;

    @Column(column = "title")
    private String title;

    @Column(column = "subtitle")
    private String subtitle;

    @Column(column = "subtitle_new")
    private String subtitle_new;

    @Column(column = "content_new")
    private String content_new;

    @Column(column = "quotes")
    private String quotes;

    @Column(column = "complete_status")
    private String complete_status;

    @Column(column = "url")
    private String url;

    @Column(column = "thumb_img")
    private String thumb_img;

    @Column(column = "img")
    private String img;

    @Column(column = "title_img_new")
    private String title_img_new;

    @Column(column = "body_img_new")
    private String body_img_new;

    @Column(column = "playing_background_img")
    private String playing_background_img;

    @Column(column = "micro_course_banner")
    private String micro_course_banner;

    @Column(column = "micro_course_link_url")
    private String micro_course_link_url;

    @Column(column = "share_title")
    private String share_title;

    @Column(column = "share_description")
    private String share_description;

    @Column(column = "share_button_url")
    private String share_button_url;

    /**
     * Prices are floats, so a value such as 9.9f widened to double prints as 9.899999618530273
     * unless it is rounded for display.
     */
    @Column(column = "price")
    private float price;

    /**
     * hasDiscount treats 0 as no discount, and the class never compares this value with price.
     */
    @Column(column = "discount_price")
    private float discount_price;

    @Column(column = "vip_price")
    private float vip_price;

    @Column(column = "coin_price")
    private float coin_price;

    @Column(column = "coin_discount_price")
    private float coin_discount_price;

    @Column(column = "vip_coin_price")
    private float vip_coin_price;

    @Column(column = "small_num")
    private int small_num;

    /**
     * Read only through getPracticeCount, which formats it for display.
     */
    @Column(column = "practice_count")
    private int practice_count;

    /**
     * Read only through getBuyCountFormat, which formats it for display.
     */
    @Column(column = "buy_count")
    private int buy_count;

    /**
     * Transient keeps this list out of the table, so a Course read back from the database has it
     * null until it is set again.
     */
    @Transient
    private List<ShopBean> related_products;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_new() {
        return type_new;
    }

    public void setType_new(String type_new) {
        this.type_new = type_new;
    }

    public int getIs_micro_course() {
        return is_micro_course;
    }

    public void setIs_micro_course(int is_micro_course) {
        this.is_micro_course = is_micro_course;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle_new() {
        return subtitle_new;
    }

    public void setSubtitle_new(String subtitle_new) {
        this.subtitle_new = subtitle_new;
    }

    public String getContent_new() {
        return content_new;
    }

    public void setContent_new(String content_new) {
        this.content_new = content_new;
    }

    public String getQuotes() {
        return quotes;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public String getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(String complete_status) {
        this.complete_status = complete_status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle_img_new() {
        return title_img_new;
    }

    public void setTitle_img_new(String title_img_new) {
        this.title_img_new = title_img_new;
    }

    public String getBody_img_new() {
        return body_img_new;
    }

    public void setBody_img_new(String body_img_new) {
        this.body_img_new = body_img_new;
    }

    public String getPlaying_background_img() {
        return playing_background_img;
    }

    public void setPlaying_background_img(String playing_background_img) {
        this.playing_background_img = playing_background_img;
    }

    public String getMicro_course_banner() {
        return micro_course_banner;
    }

    public void setMicro_course_banner(String micro_course_banner) {
        this.micro_course_banner = micro_course_banner;
    }

    public String getMicro_course_link_url() {
        return micro_course_link_url;
    }

    public void setMicro_course_link_url(String micro_course_link_url) {
        this.micro_course_link_url = micro_course_link_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public String getShare_button_url() {
        return share_button_url;
    }

    public void setShare_button_url(String share_button_url) {
        this.share_button_url = share_button_url;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public float getVip_price() {
        return vip_price;
    }

    public void setVip_price(float vip_price) {
        this.vip_price = vip_price;
    }

    public float getCoin_price() {
        return coin_price;
    }

    public void setCoin_price(float coin_price) {
        this.coin_price = coin_price;
    }

    public float getCoin_discount_price() {
        return coin_discount_price;
    }

    public void setCoin_discount_price(float coin_discount_price) {
        this.coin_discount_price = coin_discount_price;
    }

    public float getVip_coin_price() {
        return vip_coin_price;
    }

    public void setVip_coin_price(float vip_coin_price) {
        this.vip_coin_price = vip_coin_price;
    }

    public int getSmall_num() {
        return small_num;
    }

    public void setSmall_num(int small_num) {
        this.small_num = small_num;
    }

    public void setPractice_count(int practice_count) {
        this.practice_count = practice_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public List<ShopBean> getRelated_products() {
        return related_products;
    }

    public void setRelated_products(List<ShopBean> related_products) {
        this.related_products = related_products;
    }

    /**
     * Compares against the constant first, so a null type gives false rather than throwing.
     * Because type holds a single string, at most one of the three type tests can be true.
     */
    public boolean isCourse() {
        return "course".equals(type);
    }

    public boolean isStation() {
        return "station".equals(type);
    }

    public boolean isTeacherCourse() {
        return "teacher_course".equals(type);
    }

    /**
     * Only the exact value 1 counts; 0, 2 or any other number gives false.
     */
    public boolean isMicroCourse() {
        return is_micro_course == 1;
    }

    /**
     * Free courses and courses free for a limited time, by type_new.
     */
    public boolean isFreeCourse() {
        // A null type_new gives false. type_new is separate from type, so this test does not
        // depend on isCourse.
        return "free".equals(type_new) || "time_free".equals(type_new);
    }

    public boolean hasDiscount() {
        // Only a strictly positive discount_price counts, so 0 or a negative value means no
        // discount.
        return discount_price > 0;
    }

    /**
     * Number of practices for display. Counts of 10000 or more are shown in units of 万
     * with one decimal, e.g. 12345 gives "1.2万"; smaller counts are shown as they are.
     */
    public String getPracticeCount() {
        // Divides as double so the decimal survives. DecimalFormat(".0") rounds half to even, so
        // 12500 gives 1.25, which prints as "1.2万"; 15000 gives "1.5万"; and 99999 rounds up to
        // "10.0万". The decimal mark follows the default locale.
        if (practice_count >= 10000) {
            return new DecimalFormat(".0").format((double) practice_count / 10000) + "万";
        }
        // Below 10000, including 0 and negative values, the plain integer is returned, so 9999
        // gives "9999".
        return practice_count + "";
    }

    /**
     * Number of buyers for display. Counts of 10000 or more are shown in units of 万
     * with one decimal, e.g. 12345 gives "1.2万"; smaller counts are shown as they are.
     */
    public String getBuyCountFormat() {
        // Same rule as getPracticeCount: 10000 gives "1.0万", and 20050 gives 2.005, which prints
        // as "2.0万".
        if (buy_count >= 10000) {
            return new DecimalFormat(".0").format((double) buy_count / 10000) + "万";
        }
        // Smaller counts are joined with an empty string to make the text, so 350 gives "350".
        return buy_count + "";
    }
}
