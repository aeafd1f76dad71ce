package com.lanbetra.now.manager;

import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.dao.TeacherDao;

/**
 * Keeps teachers in the local database so their pages can be shown without network.
 */
public class TeacherManager {
    private static TeacherManager instance;

    private TeacherDao teacherDao;

    public TeacherManager() {
        teacherDao = new TeacherDao();
    }

    public static TeacherManager getInstance() {
        if (instance == null) {
            synchronized (TeacherManager.class) {
                if (instance == null) {
                    instance = new TeacherManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no teacher with this id is stored.
     */
    public Teacher getTeacher(int id) {
        return teacherDao.queryById(id);
    }

    public void saveTeacher(Teacher teacher) {
        if (teacher != null) {
            teacherDao.insert(teacher);
        }
    }
}
