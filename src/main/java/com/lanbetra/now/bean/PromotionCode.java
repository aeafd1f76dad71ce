/*
 * Holds a promotion code with its texts, money amounts and dates, and orders codes by amount
 * through compareTo, so sorting a list of codes puts the lowest amount first. It is Serializable
 * with only String and float fields. The expiry date has a setter but is read back only through
 * getDisplayExpireData.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

/**
 * A promotion code of the user (new_code/get), or the reply of new_code/check.
 */
public class PromotionCode implements Serializable, Comparable<PromotionCode> {
    private String code;
    private String title;
    private String type;
    private String free;
    /**
     * amount alone drives compareTo; discount_amount plays no part in the ordering.
     */
    private float amount;
    private float discount_amount;
    private String start_date;
    /**
     * Returned unchanged by getDisplayExpireData; no formatting is applied on the way out.
     */
    private String expire_date;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(float discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored expire_date string as it is, or null if it was never set.
     */
    public String getDisplayExpireData() {
        return expire_date;
    }

    /**
     * Codes are ordered by ascending amount, the sum an order must reach to use them.
     */
    @Override
    public int compareTo(PromotionCode o) {
        // Float.compare is used instead of subtraction and orders NaN after every number; amounts
        // 50 and 100 give a negative result, so the 50 code sorts first. Two codes with equal
        // amounts compare as 0 even when their codes differ, while equals is the one inherited
        // from Object, so the ordering is not consistent with equals.
        return Float.compare(amount, o.amount);
    }
}
