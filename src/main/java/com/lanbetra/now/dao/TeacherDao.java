/*
 * Saves and looks up Teacher rows via BaseDao, each call holding this instance's monitor so calls
 * on one TeacherDao never overlap.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.bean.Teacher;

public class TeacherDao {
    BaseDao<Teacher> baseDao = new BaseDao<>(Teacher.class);

    public boolean insert(Teacher teacher) {
        synchronized (this) {
            return baseDao.insert(teacher);
        }
    }

    public Teacher queryById(Object id) {
        synchronized (this) {
            return baseDao.queryById(id);
        }
    }
}
