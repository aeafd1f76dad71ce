/*
 * Gives access to the Track table, wrapping BaseDao writes and running selector queries by
 * course_id, sequence and _id. Every method runs inside synchronized(this), so calls on one
 * TrackDao are serialized while separate instances run freely. Query failures are logged and
 * return null.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.bean.Track;
import com.lanbetra.now.util.Logger;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

public class TrackDao {

    BaseDao<Track> baseDao = new BaseDao<>(Track.class);

    public boolean insert(Track track) {
        synchronized (this) {
            return baseDao.insert(track);
        }
    }

    public boolean insertAll(List<Track> list) {
        synchronized (this) {
            return baseDao.insertAll(list);
        }
    }

    /**
     * This is the same saveOrUpdateAll as insertAll, so both overwrite rows that already exist.
     */
    public boolean replaceAll(List<Track> list) {
        synchronized (this) {
            return baseDao.replaceAll(list);
        }
    }

    public Track queryById(Object id) {
        synchronized (this) {
            return baseDao.queryById(id);
        }
    }

    public Track queryByCourseAndSequence(int courseId, int sequence) {
        Track t = null;
        synchronized (this) {
            try {
                // findFirst returns only one track even if several rows share the course and
                // sequence, and null when none does.
                t = DbManager.getInstance().getDbUtils().findFirst(Selector.from(Track.class).where("course_id", "=", courseId)
                        .and("sequence", "=", sequence));
            } catch (Exception e) {
                Logger.logDebugError("TrackDao", "queryByDownloadId", e);
            }
        }
        return t;
    }

    public List<Track> queryByCourseId(int courseId) {
        List<Track> list = null;
        synchronized (this) {
            try {
                list = DbManager.getInstance().getDbUtils()
                        .findAll(Selector.from(Track.class).where("course_id", "=", courseId).orderBy("sequence"));
            } catch (Exception e) {
                Logger.logDebugError("TrackDao", "queryListByCatId", e);
            }
        }

        return list;
    }

    /**
     * The result order follows sequence, not the order of idList.
     */
    public List<Track> queryByIds(List<Integer> idList) {
        List<Track> list = null;
        synchronized (this) {
            try {
                list = DbManager.getInstance().getDbUtils()
                        .findAll(Selector.from(Track.class).where("_id", "in", idList).orderBy("sequence"));
            } catch (Exception e) {
                Logger.logDebugError("TrackDao", "queryListByIds", e);
            }
        }

        return list;
    }

}
