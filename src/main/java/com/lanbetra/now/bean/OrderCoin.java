/*
 * Holds the id and price of an order returned by the course or coin order call.
 */
package com.lanbetra.now.bean;

/**
 * Order created by course/order or coin/order.
 */
public class OrderCoin {
    private String order_id;
    /**
     * A float, so amounts such as 0.1 are held only approximately; compare with a tolerance.
     */
    private float pay_price;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public float getPay_price() {
        return pay_price;
    }

    public void setPay_price(float pay_price) {
        this.pay_price = pay_price;
    }
}
