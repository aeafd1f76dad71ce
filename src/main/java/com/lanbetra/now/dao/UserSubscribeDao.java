/*
 * Saves UserSubscribe rows with saveOrUpdate through BaseDao and fetches one by id, giving false
 * or null on failure.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.bean.UserSubscribe;

public class UserSubscribeDao {
    BaseDao<UserSubscribe> baseDao = new BaseDao<>(UserSubscribe.class);

    public boolean insert(UserSubscribe userSubscribe) {
        return baseDao.insert(userSubscribe);
    }

    public UserSubscribe queryById(Object id) {
        return baseDao.queryById(id);
    }
}
