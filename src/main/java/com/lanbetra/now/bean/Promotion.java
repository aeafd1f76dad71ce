/*
 * Represents one discount offer for a product, built from a server JSON object and stored in the
 * Promotion table through xUtils. create copies the JSON fields into the public fields and stamps
 * the record with the current user's name from UserManager.
 */
package com.lanbetra.now.bean;

import com.lanbetra.now.manager.UserManager;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Promotion")
public class Promotion implements Serializable {

    @Id
    @Column(column = "_id")
    public String id;
    @Column(column = "start_time")
    public String startTime;
    @Column(column = "start_end")
    public String endTime;
    @Column(column = "product_type")
    public int productType;
    @Column(column = "product_id")
    public String productId;
    @Column(column = "user")
    public String user;
    @Column(column = "detail")
    public String detail;
    @Column(column = "discount_price")
    public double discountPrice;

    /**
     * Each getString or getDouble call throws JSONException when its key is missing, so an
     * incomplete offer is rejected as a whole. The JSON name fills detail, expire_date fills
     * endTime and subscription_id fills productId. productType is not read and stays 0.
     */
    public static Promotion create(JSONObject json) throws JSONException {
        Promotion promotion = new Promotion();
        promotion.id = json.getString("id");
        promotion.detail = json.getString("name");
        promotion.startTime = json.getString("start_date");
        promotion.endTime = json.getString("expire_date");
        promotion.discountPrice = json.getDouble("price");
        promotion.productId = json.getString("subscription_id");
        promotion.user = UserManager.getInstance().getUsername();
        return promotion;
    }

    @Override
    public String toString() {
        return "Promotion{" +
                "id='" + id + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", productType=" + productType +
                ", productId='" + productId + '\'' +
                ", user='" + user + '\'' +
                ", detail='" + detail + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                '}';
    }
}
