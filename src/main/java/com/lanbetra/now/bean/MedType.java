/*
 * Holds a record of ids, channel flags, title, template, images, texts, counters and timestamps as
 * plain Serializable fields. The one computed value is getListerCount, which turns online_num into
 * a short display string for counts in the tens of thousands.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MedType implements Serializable {
    private int id;
    private int lv_type;
    private int lan;
    private int enable_channel;
    private int disable_channel;
    private String title;
    /**
     * child_list is kept as one string; nothing here splits or parses it.
     */
    private String child_list;
    private int show_template;
    private String bg_img;
    private String description;
    private String lets_go;
    private int click_count;
    private int is_show;
    private int order_num;
    /**
     * Both times stay as raw strings; no parsing or formatting happens here.
     */
    private String add_time;
    private String edit_time;
    /**
     * online_num feeds getListerCount; as an int its largest value is 2147483647, which that
     * method shows as "214748.4万".
     */
    private int online_num;
    private String category_description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLv_type() {
        return lv_type;
    }

    public void setLv_type(int lv_type) {
        this.lv_type = lv_type;
    }

    public int getLan() {
        return lan;
    }

    public void setLan(int lan) {
        this.lan = lan;
    }

    public int getEnable_channel() {
        return enable_channel;
    }

    public void setEnable_channel(int enable_channel) {
        this.enable_channel = enable_channel;
    }

    public int getDisable_channel() {
        return disable_channel;
    }

    public void setDisable_channel(int disable_channel) {
        this.disable_channel = disable_channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChild_list() {
        return child_list;
    }

    public void setChild_list(String child_list) {
        this.child_list = child_list;
    }

    public int getShow_template() {
        return show_template;
    }

    public void setShow_template(int show_template) {
        this.show_template = show_template;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLets_go() {
        return lets_go;
    }

    public void setLets_go(String lets_go) {
        this.lets_go = lets_go;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public int getOnline_num() {
        return online_num;
    }

    /**
     * At 10000 and above the count is divided by 10000 and shown with one decimal digit plus the
     * unit 万: 12345 becomes 1.2345, formatted as "1.2万", and 10000 becomes "1.0万". Below 10000 the
     * plain number is returned, so 9999 gives "9999" and 0 gives "0".
     */
    public String getListerCount() {
        // The empty start value is always replaced by one of the two branches.
        String value = "";
        if (online_num >= 10000) {
            // The ".0" pattern requires no integer digits and exactly one fraction digit, rounds
            // half-even by default and uses the default locale's decimal separator, so some
            // locales print a comma; values here are never below 1, so an integer digit always
            // appears.
            DecimalFormat df = new DecimalFormat(".0");
            value = df.format((double) online_num / 10000) + "万";
        } else {
            value = online_num + "";
        }
        return value;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }

    public String getCategory_description() {
        return category_description;
    }

    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }

    /**
     * Prints the fields up to edit_time; online_num and category_description are not included.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MedType{");
        sb.append("id=").append(id);
        sb.append(", lv_type=").append(lv_type);
        sb.append(", lan=").append(lan);
        sb.append(", enable_channel=").append(enable_channel);
        sb.append(", disable_channel=").append(disable_channel);
        sb.append(", title='").append(title).append('\'');
        sb.append(", child_list='").append(child_list).append('\'');
        sb.append(", show_template=").append(show_template);
        sb.append(", bg_img='").append(bg_img).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", lets_go='").append(lets_go).append('\'');
        sb.append(", click_count=").append(click_count);
        sb.append(", is_show=").append(is_show);
        sb.append(", order_num=").append(order_num);
        sb.append(", add_time='").append(add_time).append('\'');
        sb.append(", edit_time='").append(edit_time).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
