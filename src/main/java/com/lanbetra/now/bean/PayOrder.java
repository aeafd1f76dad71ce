/*
 * Maps one row of the PayOrder table through xUtils annotations. It pairs a service id string with
 * a title, an integer type, a float price and five spare string columns r_01 to r_05. There is no
 * logic beyond one getter and setter per field.
 */
package com.lanbetra.now.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PayOrder")
public class PayOrder {
    @Column(column = "service_id")
    private String service_id;

    /**
     * An int key with Id but without NoAutoIncrement, which xUtils treats as auto-increment, so
     * the database assigns the value when a new row is saved.
     */
    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "title")
    private String title;

    @Column(column = "type")
    private int type;

    /**
     * Held as a float, so a price such as 0.1 is stored only approximately.
     */
    @Column(column = "price")
    private float price;

    /**
     * Plain string columns. Nothing in this class reads or checks their contents.
     */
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
