/*
 * Thin Subscribe wrapper over BaseDao for bulk saving, clearing the table and reading every row;
 * queryAll gives null if the read fails.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.bean.Subscribe;

import java.util.List;

public class SubscribeDao {
    BaseDao<Subscribe> baseDao = new BaseDao<>(Subscribe.class);

    public boolean insertAll(List<Subscribe> subscribelist) {
        return baseDao.insertAll(subscribelist);
    }

    public boolean deleteAll() {
        return baseDao.deleteAll2();
    }

    public List<Subscribe> queryAll() {
        return baseDao.queryAll();
    }
}
