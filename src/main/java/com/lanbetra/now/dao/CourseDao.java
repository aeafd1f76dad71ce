/*
 * Gives access to the Course table through BaseDao, plus DbUtils selector queries on the
 * collected, teacher and _id columns. queryCollected, queryByTeacher and queryByIds each hold this
 * instance's monitor, so concurrent calls on one CourseDao run one at a time, but separate
 * instances don't block each other. Their failures print a stack trace and yield null.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.bean.Course;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class CourseDao {
    BaseDao<Course> baseDao = new BaseDao<>(Course.class);

    public boolean insertAll(List<Course> courselist) {
        return baseDao.insertAll(courselist);
    }

    /**
     * Goes through replace, so saving a course that already exists overwrites its row.
     */
    public boolean insert(Course course) {
        return baseDao.replace(course);
    }

    public Course queryById(Object id) {
        return baseDao.queryById(id);
    }

    public List<Course> queryCollected(boolean collected) {
        List<Course> list = null;
        synchronized (this) {
            try {
                list = DbManager.getInstance().getDbUtils().findAll(Selector.from(Course.class).where("collected", "=", collected));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    public List<Course> queryByTeacher(String title) {
        List<Course> list = null;
        synchronized (this) {
            try {
                list = DbManager.getInstance().getDbUtils().findAll(Selector.from(Course.class).where("teacher", "=", title));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /**
     * Loads every course whose collected column equals the argument, clears each one's flag, and
     * saves it through insert. Returns false if any save fails or the query throws, and true when
     * nothing matches.
     */
    public boolean cancelAllCollected(boolean collected) {
        try {
            List<Course> list = DbManager.getInstance().getDbUtils().findAll(Selector.from(Course.class).where("collected", "=", collected));

            boolean allSaved = true;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Course course = list.get(i);
                    course.setIs_collect(false);
                    if (!insert(course)) {
                        allSaved = false;
                    }
                }
            }
            return allSaved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<Course> queryByIds(List<Integer> idList) {
        List<Course> list = null;
        synchronized (this) {
            try {
                // The in clause takes the whole id list, and results come back sorted by the
                // sequence column.
                list = DbManager.getInstance().getDbUtils().findAll(Selector.from(Course.class).where("_id", "in", idList).orderBy("sequence", false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

}
