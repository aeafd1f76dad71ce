/*
 * Models one subscription product, stored in the Subscribe table through xUtils and filled from
 * server JSON by create. Besides plain getters and setters, it offers three views of price:
 * getPayPrice, getDisplayPrice and hasDisCount. Each compares price with discount_price under its
 * own rule, so a caller must pick the one whose rule it needs.
 */
package com.lanbetra.now.bean;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Subscribe")
public class Subscribe implements Serializable {

    /**
     * NoAutoIncrement keeps the id taken from the JSON as the key instead of generating one.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "_id")
    private int id;
    @Column(column = "title")
    private String title;
    @Column(column = "unit")
    private String unit;
    @Column(column = "price")
    private float price;

    @Column(column = "discount_price")
    private float discount_price;

    @Column(column = "theme_img")
    private String theme_img;

    @Column(column = "type")
    private String type;
    //图片描述
    @Column(column = "description_img")
    private String description_img;
    //图片描述
    @Column(column = "description_img_new")
    private String description_img_new;
    @Column(column = "remain_days")
    private String remain_days;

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

    @Column(column = "checked")
    private String checked;

    private String deposit;

    @Column(column = "coin_price")
    private float coin_price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getPrice() {
        return this.price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns the discount only when it is non-zero and below the list price. With price 30 and
     * discount 25 it returns 25. With discount 0 or 40 it returns 30.
     */
    public float getPayPrice() {
        if (discount_price != 0 && discount_price < price) {
            return discount_price;
        }
        return price;
    }

    public float getCoin_price() {
        return coin_price;
    }

    public void setCoin_price(float coin_price) {
        this.coin_price = coin_price;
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

    public String getTheme_img() {
        return theme_img;
    }

    public void setTheme_img(String theme_img) {
        this.theme_img = theme_img;
    }

    @Column(column = "subtitle")
    private String subtitle;

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    /**
     * True only for a positive discount below the price. Price 30 with discount 25 gives true, and
     * discount 0 or 30 gives false.
     */
    public boolean hasDisCount() {
        if (discount_price > 0 && price > discount_price) {
            return true;
        }
        return false;
    }

    /**
     * Any positive discount wins here, even one that is not below the price. Price 30 with
     * discount 40 returns 40, and a discount of 0 returns 30.
     */
    public float getDisplayPrice() {
        if (Float.compare(getDiscount_price(), 0) > 0) {
            return getDiscount_price();
        } else {
            return getPrice();
        }
    }

    /**
     * Overwrites this object's fields and returns this, so it is called on an existing instance.
     * getInt and getString throw JSONException on a missing key, and parseDouble throws
     * NumberFormatException on text that is not a number.
     */
    public Subscribe create(JSONObject json) throws JSONException {
        id = json.getInt("id");
        title = json.getString("title");
        unit = json.getString("unit");
        // The price arrives as a string: "19.90" is parsed to a double and then narrowed to a
        // float.
        price = (float) Double.parseDouble(json.getString("price"));
        // An empty discount string means no discount. It is stored as 0, so the price methods fall
        // back to price.
        if (TextUtils.isEmpty(json.getString("discount_price"))) {
            discount_price = (float) Double.parseDouble("0.00");
        } else {
            discount_price = (float) Double.parseDouble(json.getString("discount_price"));
        }
        theme_img = json.getString("theme_img");
        // The JSON type, description_img and remain_days values go into r_01, r_02 and r_03.
        // create leaves the type, description_img and remain_days fields unchanged.
        r_01 = json.getString("type");
        r_02 = json.getString("description_img");
        r_03 = json.getString("remain_days");
        // optString yields an empty string instead of throwing when deposit is absent.
        this.deposit = json.optString("deposit");
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription_img() {
        return description_img;
    }

    public void setDescription_img(String description_img) {
        this.description_img = description_img;
    }

    public String getRemain_days() {
        return remain_days;
    }

    public void setRemain_days(String remain_days) {
        this.remain_days = remain_days;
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

    public String getDescription_img_new() {
        return description_img_new;
    }

    public void setDescription_img_new(String description_img_new) {
        this.description_img_new = description_img_new;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
