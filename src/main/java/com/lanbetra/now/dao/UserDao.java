/*
 * Gives access to the User table through BaseDao, plus a lookup of the logged-in user.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.bean.User;
import com.lidroid.xutils.db.sqlite.Selector;

public class UserDao {
    BaseDao<User> baseDao = new BaseDao<>(User.class);

    public boolean insert(User user) {
        return baseDao.insert(user);
    }

    public boolean replace(User user) {
        return baseDao.replace(user);
    }

    public boolean update(User user) {
        return baseDao.update2(user);
    }

    public boolean delete(User user) {
        return baseDao.delete2(user);
    }

    public User queryLoggedInUser() {
        User user = null;
        try {
            // Takes the first row with is_login true, so if several are flagged only one is
            // returned; gives null when none is or the query fails.
            user = DbManager.getInstance().getDbUtils().findFirst(Selector.from(User.class).where("is_login", "=", true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }
}
