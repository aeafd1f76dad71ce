/*
 * Process-wide access point to the download service: the first getInstance call binds
 * DownLoadService with the application context. Until the binder arrives, calls to putDownLoadMap
 * are buffered in pendingDownLoads and replayed once onServiceConnected stores the service.
 * getDownLoadInfo delegates to the bound service and returns null before binding. addDownLoad
 * writes a finished download row straight to the database without going through the service.
 */
package com.lanbetra.now.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanbetra.now.App;
import com.lanbetra.now.dao.DbManager;
import com.lanbetra.now.bean.DownLoadInfo;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.util.Logger;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.util.HashMap;

/**
 * 下载管理类
 */
public class DownLoadManager {
    public static final String TAG = "a";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile DownLoadManager instance;
    private Context context;
    private DownLoadService downLoadService;
    private ServiceConnection serviceConnection;
    /**
     * Holds tasks handed to putDownLoadMap while downLoadService is still null; an entry with the
     * same key overwrites the earlier one.
     */
    private HashMap<String, DownLoadInfo> pendingDownLoads = new HashMap<>();
    boolean isReady = false;

    public static DownLoadManager getInstance() {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager(App.getContext());
                }
            }
        }
        return instance;
    }

    private DownLoadManager(Context mContext) {
        this.context = mContext;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logger.logDebugMessage(TAG, "=== 成功绑定下载服务 ===");
                downLoadService = ((DownLoadService.LocalBinder) service).getService();
                // Replays the buffered tasks now that downLoadService is set, so putDownLoadMap
                // takes the service branch.
                putDownLoadMap(pendingDownLoads);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

        };
        // BIND_AUTO_CREATE creates the service if needed; the connection callback arrives later on
        // the main thread, so downLoadService is still null right after construction.
        context.bindService(new Intent(context, DownLoadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void putDownLoadMap(HashMap<String, DownLoadInfo> pendingDownLoads) {
        if (downLoadService != null) {
            downLoadService.putMapAll(pendingDownLoads);
        } else {
            this.pendingDownLoads.putAll(pendingDownLoads);
            Logger.logFatal(TAG, "=== 添加下载失败,下载服务为空 ===");
        }
    }

    public DownLoadInfo getDownLoadInfo(String trackId) {
        if (downLoadService != null && !TextUtils.isEmpty(trackId)) {
            return downLoadService.getDownLoadInfo(trackId);
        }
        return null;
    }

    public void addDownLoad(Track track, String filePath) {
        DownLoadInfo downloadInfo = new DownLoadInfo();
        downloadInfo.setTrackId(String.valueOf(track.getId()));
        downloadInfo.set_id("" + track.getId());
        downloadInfo.setFileName(track.getTitle());
        downloadInfo.setName(track.getTitle());
        downloadInfo.setCat_id(String.valueOf(track.getCourse_id()));
        downloadInfo.setBreakPoint(0);
        downloadInfo.setErrorCode(0);
        downloadInfo.setLevel(1);
        // Stores the track as an already completed download: state SUCCESS, breakpoint 0, and _id
        // and trackId both set to the track id so lookups by the track_id column find it. replace
        // overwrites any row with the same id, and database errors are only printed.
        downloadInfo.setState(HttpHandler.State.SUCCESS.value());
        downloadInfo.setUrl(track.getUrl());
        downloadInfo.setFilePath(filePath);
        try {
            DbManager.getInstance().getDbUtils().replace(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
