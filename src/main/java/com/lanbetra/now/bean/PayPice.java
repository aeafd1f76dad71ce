/*
 * Wraps a single float price in a package-private field exposed through a getter and setter.
 */
package com.lanbetra.now.bean;

public class PayPice {
    float pay_price;

    public float getPay_price() {
        return pay_price;
    }

    public void setPay_price(float pay_price) {
        this.pay_price = pay_price;
    }
}
