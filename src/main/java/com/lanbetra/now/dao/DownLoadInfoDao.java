/*
 * Queries and deletes DownLoadInfo rows by state, track_id and cat_id through DbUtils selectors
 * and where builders. Every method catches exceptions and logs them, then returns null for queries
 * or false for deletes.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.bean.DownLoadInfo;
import com.lanbetra.now.util.Logger;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class DownLoadInfoDao {

    BaseDao<DownLoadInfo> baseDao = new BaseDao<>(DownLoadInfo.class);

    public List<DownLoadInfo> querySucceeded() {
        List<DownLoadInfo> list = null;
        try {
            Selector selector = Selector.from(DownLoadInfo.class);
            // Matches rows whose state column is 5, the only value in the in list.
            selector.where("state", "in", new int[]{5});
            list = DbManager.getInstance().getDbUtils().findAll(selector);

        } catch (Exception e) {
            Logger.logDebugError("DownLoadInfoDao", "queryListBySuccees", e);
        }

        return list;
    }

    public List<DownLoadInfo> queryByTrackIds(List<String> trackIds) {
        List<DownLoadInfo> list = null;
        try {
            Selector selector = Selector.from(DownLoadInfo.class);
            // Each id in trackIds becomes one member of the in clause.
            selector.where("track_id", "in", trackIds);
            list = DbManager.getInstance().getDbUtils().findAll(selector);

        } catch (Exception e) {
            Logger.logDebugError("DownLoadInfoDao", "queryListByTrackId", e);
        }

        return list;
    }

    public boolean deleteByTrackIds(List<String> trackIds) {
        boolean flag = false;

        // Null or empty ids return false without touching the database, so false does not always
        // mean a database error.
        if (trackIds == null || trackIds.size() == 0) {
            return flag;
        }

        try {
            WhereBuilder builder = WhereBuilder.b("track_id", "in", trackIds);
            DbManager.getInstance().getDbUtils().delete(DownLoadInfo.class,
                    builder);
            // True only says the delete ran, not how many rows matched, so deleting an absent id
            // still returns true.
            flag = true;
        } catch (Exception e) {
            Logger.logDebugError("DownLoadInfoDao", "queryList", e);
        }
        return flag;
    }

    /**
     * Returns every row with the given cat_id, or null if the query throws.
     */
    public List<DownLoadInfo> queryByCatId(int catId) {
        List<DownLoadInfo> list = null;
        try {
            Selector selector = Selector.from(DownLoadInfo.class);
            selector.where("cat_id", "=", catId);
            list = DbManager.getInstance().getDbUtils().findAll(selector);

        } catch (Exception e) {
            Logger.logDebugError("DownLoadInfoDao", "queryListByTrackId", e);
        }

        return list;
    }

    public boolean deleteByCatId(int catId) {
        // flag is assigned on both paths, so a failed delete returns false.
        boolean flag;

        try {
            WhereBuilder builder = WhereBuilder.b("cat_id", "=", catId);
            DbManager.getInstance().getDbUtils().delete(DownLoadInfo.class,
                    builder);
            flag = true;
        } catch (Exception e) {
            flag = false;
            Logger.logDebugError("DownLoadInfoDao", "queryList", e);
        }
        return flag;
    }
}
