/*
 * Thin OrderProduct wrapper over BaseDao for bulk saveOrUpdate, clearing the whole table and
 * lookup by id, each returning false or null on failure.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.bean.OrderProduct;

import java.util.List;

public class OrderProductDao {
    BaseDao<OrderProduct> baseDao = new BaseDao<>(OrderProduct.class);

    public boolean insertAll(List<OrderProduct> orderList) {
        return baseDao.insertAll(orderList);
    }

    public boolean deleteAll() {
        return baseDao.deleteAll2();
    }

    public OrderProduct queryById(Object id) {
        return baseDao.queryById(id);
    }
}
