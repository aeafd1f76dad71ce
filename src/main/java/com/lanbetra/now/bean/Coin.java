/*
 * Serializable holder for a coin pack: its id, title, price and discount price.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

/**
 * Coin pack on sale (coin/get).
 */
public class Coin implements Serializable {
    private int id;
    private String title;
    private float price;
    private float discount_price;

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

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    /**
     * A discount counts only when discount_price is above zero, so an absent value, which stays at
     * the default 0, means no discount; for example 0.0 gives false and 6.0 gives true.
     */
    public boolean hasDiscount() {
        return discount_price > 0;
    }
}
