package com.lanbetra.now.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A bought product (coin/product_log/1). A row with the product id means the product is bought.
 */
@Table(name = "OrderProduct")
public class OrderProduct {
    @Column(column = "_id")
    @Id
    @NoAutoIncrement
    private int product_id;

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
