package com.lanbetra.now.bean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One entry of a search result group: a course, an activity or a teacher, told apart by the group template.
 */
public class ChildEntity {
    private int id;
    private String title;
    private String subtitle;
    private String subtitle_new;
    private String content;
    private String thumb_img;
    private String img_new;
    private String body_img_new;
    private int small_num;
    private int buy_count;
    private String listerCount;
    private int course_num;
    private String tex;
    private String baoming;
    private List<String> avatars;
    private String avatar;
    private String uname;
    private String type;
    private String type_new;
    private String type_description;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_new() {
        return subtitle_new;
    }

    public String getContent() {
        return content;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getImg_new() {
        return img_new;
    }

    public String getBody_img_new() {
        return body_img_new;
    }

    public int getSmall_num() {
        return small_num;
    }

    public String getListerCount() {
        return listerCount;
    }

    public int getCourse_num() {
        return course_num;
    }

    public String getTex() {
        return tex;
    }

    public String getBaoming() {
        return baoming;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUname() {
        return uname;
    }

    public String getType() {
        return type;
    }

    public String getType_new() {
        return type_new;
    }

    public String getType_description() {
        return type_description;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Number of buyers for display. Counts of 10000 or more are shown in units of 万
     * with one decimal, e.g. 12345 gives "1.2万"; smaller counts are shown as they are.
     */
    public String getBuyCountFormat() {
        if (buy_count >= 10000) {
            return new DecimalFormat(".0").format((double) buy_count / 10000) + "万";
        }
        return buy_count + "";
    }
}
