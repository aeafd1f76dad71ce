/*
 * Stores NowLog rows and reads them back per user and upload state, mixing BaseDao calls with
 * selector queries and raw SQL. On a failed query, queryByUploadState gives null but
 * queryUnuploadedSectionIds gives an empty list.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.bean.NowLog;
import com.lanbetra.now.util.Logger;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;

import java.util.ArrayList;
import java.util.List;

public class NowLogDao {
    BaseDao<NowLog> baseDao = new BaseDao<>(NowLog.class);

    public boolean insert(NowLog nowLog) {
        return baseDao.insert(nowLog);
    }

    public boolean insertAll(List<NowLog> list) {
        return baseDao.insertAll(list);
    }

    public List<NowLog> queryByUploadState(boolean uploadState, String userName) {
        List<NowLog> list = null;
        try {
            list = DbManager.getInstance().getDbUtils()
                    .findAll(Selector.from(NowLog.class).where("up_state", "=", uploadState).and("user", "=", userName));
        } catch (Exception e) {
            Logger.logDebugError("NowLogDao", "queryList", e);
        }
        return list;
    }

    /**
     * Reassigns every row whose user is "demo_user" to userName. Returns true when the statement
     * runs, even if no row matched.
     */
    public boolean updateUserName(String userName) {
        boolean flag = true;
        try {
            DbManager.getInstance().getDbUtils().execNonQuery(
                    new SqlInfo("update NowLog set user = ? where user =  ? ", userName, "demo_user"));
        } catch (Exception e) {
            Logger.logDebugError("NowLogDao", "temNowLogSetUserName", e);
            flag = false;
        }
        return flag;
    }

    public List<Integer> queryUnuploadedSectionIds(String userName) {
        // Created up front, so a failed query still returns an empty list, never null.
        List<Integer> list = new ArrayList<>();
        try {
            // distinct yields each section_id once, even when many log rows share it.
            List<DbModel> models = DbManager.getInstance().getDbUtils()
                    .findDbModelAll(new SqlInfo("select distinct section_id from NowLog where up_state = 0 and user = ? ",
                            userName));

            for (DbModel dbModel : models) {
                list.add(dbModel.getInt("section_id"));
            }
        } catch (Exception e) {
            Logger.logDebugError("NowLogDao", "queryList", e);
        }
        return list;

    }
}
