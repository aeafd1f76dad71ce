/*
 * Generic persistence helper that forwards each call to the DbUtils held by the DbManager
 * singleton, using the entity class given at construction. Each data method catches any exception
 * and logs it through Logger. It reports failure as false or null instead of throwing, so callers
 * must check the return value.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.util.Logger;

import java.util.List;

public class BaseDao<T> {
    /**
     * Table used by deleteAll2, queryById and queryAll; the other methods pass only the entity or
     * list to DbUtils.
     */
    private Class<T> entityClass;

    public BaseDao(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * This is the same saveOrUpdate call as replace, so an existing row with the same id is
     * overwritten rather than rejected.
     */
    public boolean insert(T entity) {
        try {
            DbManager.getInstance().getDbUtils().saveOrUpdate(entity);
            return true;
        } catch (Exception e) {
            Logger.logDebugError("BaseDaoImpl", "insert", e);
            return false;
        }
    }

    /**
     * 直接覆盖旧的数据
     */
    public boolean insertAll(List<T> list) {
        try {
            DbManager.getInstance().getDbUtils().saveOrUpdateAll(list);
            return true;
        } catch (Exception e) {
            Logger.logDebugError("BaseDaoImpl", "insert all", e);
            return false;
        }
    }

    /**
     * 如果重复，替代旧的数据
     */
    public boolean replace(T entity) {
        try {
            DbManager.getInstance().getDbUtils().saveOrUpdate(entity);
            return true;
        } catch (Exception e) {
            Logger.logDebugError("BaseDaoImpl", "replace", e);
            return false;
        }
    }

    /**
     * 如果重复，替代旧的数据
     */
    public boolean replaceAll(List<T> list) {
        try {
            DbManager.getInstance().getDbUtils().saveOrUpdateAll(list);
            return true;
        } catch (Exception e) {
            Logger.logDebugError("BaseDaoImpl", "replace all", e);
            return false;
        }
    }

    /**
     * Calls update rather than saveOrUpdate, so the row is expected to exist already.
     */
    public boolean update2(T entity) {
        boolean success = false;
        try {
            DbManager.getInstance().getDbUtils().update(entity);
            success = true;
        } catch (Exception e) {
            Logger.logDebugError("BaseDaoImpl", "update", e);
        }

        return success;
    }

    public boolean delete2(T entity) {
        try {
            DbManager.getInstance().getDbUtils().delete(entity);
            return true;
        } catch (Exception e) {
            Logger.logDebugError("BaseDaoImpl", "delete", e);
            return false;
        }
    }

    public boolean deleteAll2() {
        try {
            DbManager.getInstance().getDbUtils().deleteAll(entityClass);
            return true;
        } catch (Exception e) {
            Logger.logDebugError("BaseDaoImpl", "deleteAll", e);
            return false;
        }
    }

    public T queryById(Object id) {
        T t = null;
        try {
            // Unchecked cast of findById's result, which is null when no row matches or the lookup
            // fails.
            t = (T) DbManager.getInstance().getDbUtils().findById(entityClass, id);
        } catch (Exception e) {
            Logger.logDebugError("BaseDaoImpl", "queryById", e);
        }

        return t;
    }

    public List<T> queryAll() {
        List<T> list = null;
        try {
            // Returns null, not an empty list, when the query fails.
            list = DbManager.getInstance().getDbUtils().findAll(entityClass);
        } catch (Exception e) {
            Logger.logDebugError("BaseDaoImpl", "queryList", e);
        }

        return list;
    }

}
