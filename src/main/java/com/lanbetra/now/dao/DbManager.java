/*
 * Lazily creates the single DbUtils handle for the CN.db database, guarded by a static lock so
 * concurrent first calls build only one instance. Construction opens the database at schema
 * version 18 and runs the upgrade listener for an older version. It then enables transactions and
 * debug output, and creates each listed entity table that does not exist yet. Tables dropped
 * during upgrade are recreated empty by that last step, so upgrading discards their rows.
 */
package com.lanbetra.now.dao;

import com.lanbetra.now.App;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DownLoadInfo;
import com.lanbetra.now.bean.NowLog;
import com.lanbetra.now.bean.OrderProduct;
import com.lanbetra.now.bean.Promotion;
import com.lanbetra.now.bean.Subscribe;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.bean.TrainPlan;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.bean.UserSubscribe;
import com.lanbetra.now.util.Logger;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.concurrent.locks.ReentrantLock;

public class DbManager {
    private final static String TAG = "d";
    private DbUtils dbUtils;
    /**
     * Directory passed to DbUtils.create; only the constructor reads it, so only the first
     * getInstance call's dir takes effect.
     */
    private static String dbDir;
    private static ReentrantLock lock = new ReentrantLock();
    private static DbManager instance;

    public static DbManager getInstance() {
        // Passes null for the directory, which matters only if this is the very first call.
        return getInstance(null);
    }

    public static DbManager getInstance(String dir) {
        try {
            lock.lock();

            if (instance == null) {
                // dbDir must be set before the constructor runs because the constructor reads it;
                // later calls skip this block and ignore dir.
                dbDir = dir;
                instance = new DbManager();
            }

            return instance;
        } finally {
            lock.unlock();
        }
    }

    private DbManager() {
        dbUtils = DbUtils.create(App.getContext(), dbDir, "CN.db", 18, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                try {
                    // The checks are cumulative, not exclusive. An old version of 12 runs every
                    // block from <18 down to <13, dropping User, Track, Course, NowLog and
                    // Teacher, with Track and Course dropped more than once.
                    if (oldVersion < 18) {
                        dbUtils.dropTable(User.class);
                        dbUtils.dropTable(Track.class);
                        dbUtils.dropTable(Course.class);
                        dbUtils.dropTable(NowLog.class);
                    }
                    if (oldVersion < 17) {
                        dbUtils.dropTable(User.class);
                        dbUtils.dropTable(Track.class);
                        dbUtils.dropTable(Course.class);
                    }

                    if (oldVersion < 16) {
                        dbUtils.dropTable(Track.class);
                    }

                    if (oldVersion < 15) {
                        dbUtils.dropTable(Track.class);
                    }
                    if (oldVersion < 14) {
                        dbUtils.dropTable(Teacher.class);
                    }
                    if (oldVersion < 13) {
                        dbUtils.dropTable(Track.class);
                        dbUtils.dropTable(Course.class);
                        dbUtils.dropTable(NowLog.class);
                    }
                    if (oldVersion < 12) {
                        dbUtils.dropTable(Track.class);
                        dbUtils.dropTable(Course.class);
                    }
                    if (oldVersion < 11) {
                        dbUtils.dropTable(Track.class);
                        dbUtils.dropTable(Course.class);
                        dbUtils.dropTable(DownLoadInfo.class);
                    }
                    if (oldVersion < 10) {
                        dbUtils.dropTable(User.class);
                        dbUtils.dropTable(Subscribe.class);
                        dbUtils.dropTable(Course.class);
                    }
                    if (oldVersion < 9) {
                        dbUtils.dropTable(Course.class);
                        dbUtils.dropTable(Subscribe.class);
                    }
                    if (oldVersion < 7) {
                        dbUtils.dropTable(Track.class);
                        dbUtils.dropTable(User.class);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }

        });

        // 支持事务的操作
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(true);
        // Called last, so the tables exist before any DAO uses dbUtils; createTableIfNotExist
        // leaves existing tables untouched.
        createTables();
    }

    public DbUtils getDbUtils() {
        return dbUtils;
    }

    /**
     * create all of tables
     */
    private boolean createTables() {
        try {
            Logger.logWarn(TAG, "=== 尝试创建数据库表 ===");

            dbUtils.createTableIfNotExist(Course.class);
            dbUtils.createTableIfNotExist(Track.class);
            dbUtils.createTableIfNotExist(DownLoadInfo.class);
            dbUtils.createTableIfNotExist(User.class);
            dbUtils.createTableIfNotExist(NowLog.class);
            dbUtils.createTableIfNotExist(Subscribe.class);
            dbUtils.createTableIfNotExist(UserSubscribe.class);
            dbUtils.createTableIfNotExist(Promotion.class);
            dbUtils.createTableIfNotExist(TrainPlan.class);
            dbUtils.createTableIfNotExist(OrderProduct.class);
            dbUtils.createTableIfNotExist(Teacher.class);

        } catch (Exception e) {
            // Failure is logged and returned as false, and tables later in the list are not
            // attempted.
            Logger.logDebugError(TAG, "=== 创建表失败 ===", e);
            return false;
        }
        return true;
    }
}
