/*
 * Bound service that runs file downloads through xUtils HttpUtils and keeps an in-memory map of
 * DownLoadInfo tasks keyed by _id, mirrored to the database on state changes. addDownLoadItem
 * starts or resumes a transfer and stores its HttpHandler on the info. ManagerCallBack then copies
 * the handler state and progress back into that info, saves it, and posts an EventBus event with
 * the track id. Stop, resume and redownload paths all funnel through addDownLoadItem and a shared
 * cancel rule, while a broadcast receiver pauses tasks on storage loss or network changes and
 * restarts them after a media scan. A partial wake lock is held from onCreate until onDestroy.
 */
package com.lanbetra.now.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.R;
import com.lanbetra.now.dao.DbManager;
import com.lanbetra.now.bean.DownLoadInfo;
import com.lanbetra.now.manager.DownloadRepository;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.common.StoragePaths;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件下载管理服务
 */
public class DownLoadService extends Service implements Serializable {
    public static final String TAG = "DownLoadService";

    /**
     * 最大下载线程数
     */
    public static final int MAX_DOWNLOAD_THREAD_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Passed to the HttpUtils constructor as its connection timeout.
     */
    public static final int HTTP_CONN_TIME_OUT = 200000;
    private int downLoadSpeed;
    /**
     * 文件下载信息集合
     */
    private ConcurrentMap<String, DownLoadInfo> mDownLoadMap;

    /**
     * Partial wake lock taken in antiSleep; antiSleepReleased keeps it from being released more
     * than once.
     */
    PowerManager.WakeLock mWakeLock;
    boolean antiSleepReleased = false;
    /**
     * 文件下载工具类
     */
    private HttpUtils mHttpUtils;
    private LocalBinder mServiceBinder;
    private StorageAndNetworkReceiver sdcardMounteReceiver;


    @Override
    public void onCreate() {
        super.onCreate();
        antiSleep();
        bindReceiver();

        if (mDownLoadMap == null) {
            mDownLoadMap = new ConcurrentHashMap<String, DownLoadInfo>();
        }
        //最大下载线程数为CPU核心数
        mHttpUtils = new HttpUtils(HTTP_CONN_TIME_OUT);
        mHttpUtils.configRequestThreadPoolSize(MAX_DOWNLOAD_THREAD_COUNT);
        // Created in onCreate so that onBind, which runs afterwards, returns a non-null binder.
        mServiceBinder = new LocalBinder();
        Logger.logWarn(TAG, "=== DownLoadService 创建完毕最大下载线程数: " + MAX_DOWNLOAD_THREAD_COUNT + " ===");

    }

    private void bindReceiver() {
        if (sdcardMounteReceiver == null) {
            sdcardMounteReceiver = new StorageAndNetworkReceiver();
        }
        // A single receiver and filter cover both storage events and connectivity changes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        registerReceiver(sdcardMounteReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebugMessage(TAG, "=== 下载服务终止 ===");
        releaseantiSleep(this);
        // Pairs with registerReceiver in bindReceiver and with the wake lock taken in onCreate.
        unregisterReceiver(sdcardMounteReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebugMessage(TAG, "=== DownLoadService On Binder ===");
        return mServiceBinder;
    }

    /**
     * 添加待下载项
     *
     * @param info 下载实体
     */
    public void addDownLoadItem(DownLoadInfo info) {
        try {
            Logger.logDebugArgs(TAG, "=== 下载服务接收到新下载任务: %s, Url: %s", info.get_id(), info.getUrl());

            // callBack stays null unless the info already carries a handler; reusing that
            // handler's callback keeps progress reporting tied to the same ManagerCallBack and
            // info.
            RequestCallBack<File> callBack = null;
            HttpHandler<File> preHandler = info.getHandler();
            //下载中、已开始，避免重复下载
            if (preHandler != null) {
                callBack = preHandler.getRequestCallBack();
                // A handler still STARTED or LOADING means a transfer is running, so the info is
                // only re-registered in the map and a toast shown, and no second request writes
                // the same file.
                if (info.getHandler().getState().value() == HttpHandler.State.LOADING.value() ||
                        info.getHandler().getState().value() == HttpHandler.State.STARTED.value()) {
                    ToastUtil.showToast(getResources().getString(R.string.retry_error_download));
                    putMap(info);
                    return;
                }
            }

            HttpHandler<File> handler = null;
            if (callBack != null) {
                //断点续传
                Logger.logVerbose(TAG, "==========下载进度不为空,继续下载=========");
                // Resumes from the existing partial file; with autoRename off the target stays the
                // path stored in info.
                handler = mHttpUtils.download(info.getUrl(), info.getFilePath(), true, false, callBack);
            } else {
                Logger.logDebugMessage(TAG, "=========新建下载，下载连接=========" + info.getUrl());
                //新建下载，下载连接
                handler = mHttpUtils.download(info.getUrl(), info.getFilePath(), true, false,
                        new ManagerCallBack(info, null));
            }
            // The new handler is attached before putMap and the save so that ManagerCallBack,
            // which reads downloadInfo.getHandler(), and the stored state both reflect the new
            // request.
            info.setState(handler.getState().value());
            info.setHandler(handler);
            putMap(info);
            saveDownLoadInfoToDB(info);
        } catch (Exception e) {
            // Any exception, including one from a null info, is only logged, so callers get no
            // signal that the task was not added.
            Logger.logDebugError(TAG, "===添加下载失败===", e);
        }
    }

    /**
     * 恢复所有任务的下载
     *
     * @param isStop 是否停止下载
     */
    public void resumeAll(boolean isStop) {
        try {
            // Iterates a copy from getDownLoadInfoAll, so putMap calls inside addDownLoadItem do
            // not touch the list being walked; a null result means the map is empty.
            List<DownLoadInfo> allDownLoadInfo = getDownLoadInfoAll();
            if (null == allDownLoadInfo || allDownLoadInfo.size() == 0) {
                Logger.logError(TAG, "=== 没有需要恢复的下载任务 ===");
                return;
            }
            for (DownLoadInfo downloadInfo : allDownLoadInfo) {
                downloadInfo.setState(HttpHandler.State.CANCELLED.value());
                addDownLoadItem(downloadInfo);
                // With isStop each task is started and cancelled at once, leaving it in the map
                // with a handler whose callback a later add can reuse.
                if (isStop) {
                    stopDownload(downloadInfo);
                }
            }
        } catch (Exception e) {
            Logger.logFatal(TAG, "=== 获取全部下载任务失败 === ");
        }
    }

    /**
     * 暂停下载
     *
     * @param trackId 音频id
     */
    public void stopDownload(String trackId) {
        // 已经添加进Map中，从Map中查找
        DownLoadInfo mDownloadInfo = mDownLoadMap.get(trackId);
        if (mDownloadInfo == null) {
            //Map中不存在，从数据库中查找
            DownLoadInfo dbDownLoadInfo = DownLoadService.this.getDownLoadInfo(trackId);
            if (dbDownLoadInfo == null) {
                return;
            }
            // A task found only in the database is first added, which starts a request and puts it
            // in the map, then stopped, so it ends up registered with a cancelled handler.
            dbDownLoadInfo.setState(HttpHandler.State.CANCELLED.value());
            DownLoadService.this.addDownLoadItem(dbDownLoadInfo);
            DownLoadService.this.stopDownload(dbDownLoadInfo);
        } else {
            DownLoadService.this.stopDownload(mDownloadInfo);
        }
    }

    /**
     * 停止下载操作
     *
     * @param downloadInfo 下载信息实体
     */
    public void stopDownload(DownLoadInfo downloadInfo) {
        HttpHandler<File> handler = downloadInfo.getHandler();
        // A live handler is cancelled and its onCancelled callback records the handler state; with
        // no handler, or one already cancelled, the state is set to CANCELLED here, and the row is
        // saved either way.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        } else {
            downloadInfo.setState(HttpHandler.State.CANCELLED.value());
        }
        saveDownLoadInfoToDB(downloadInfo);
    }


    /**
     * 停止所有下载
     */
    public void stopAllDownload() {
        // Applies the same cancel rule as stopDownload to every map entry, then saves them all in
        // one replaceAll call instead of one write per task.
        Set<Map.Entry<String, DownLoadInfo>> entrys = mDownLoadMap.entrySet();
        List<DownLoadInfo> downLoadInfoList = new ArrayList<DownLoadInfo>(mDownLoadMap.size());

        for (Map.Entry<String, DownLoadInfo> entry : entrys) {
            DownLoadInfo downloadInfo = entry.getValue();
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null && !handler.isCancelled()) {
                handler.cancel();
            } else {
                downloadInfo.setState(HttpHandler.State.CANCELLED.value());
            }
            downLoadInfoList.add(downloadInfo);
        }
        saveAllDownLoadInfoToDB(downLoadInfoList);
    }

    /**
     * 根据trackId查找下载实体
     */
    public DownLoadInfo getDownLoadInfo(String trackId) {
        if (TextUtils.isEmpty(trackId)) {
            return null;
        }
        // The map is keyed by _id while the database lookup uses the track_id column; addDownLoad
        // sets both to the track id. A DbException leaves info null.
        DownLoadInfo info = mDownLoadMap.get(trackId);
        if (info == null) {
            try {
                //从数据库中查找
                Selector selectorAudio = Selector.from(DownLoadInfo.class).where("track_id", "=", trackId);
                info = DbManager.getInstance().getDbUtils().findFirst(selectorAudio);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 当前存在且有效的下载项
     */
    public List<DownLoadInfo> getDownLoadInfoAll() {
        // Returns null rather than an empty list when the map is empty, so callers must check for
        // null.
        return mDownLoadMap.size() > 0 ? new ArrayList<DownLoadInfo>(mDownLoadMap.values()) : null;
    }

    /**
     * 刷新DownloadMap
     */
    public void refreshDownloadMap() {
        // Rows whose state column is 5 are left out. Existing map entries with the same id
        // are overwritten.
        Selector selector = Selector.from(DownLoadInfo.class).where("state", "<>", 5);
        try {
            List<DownLoadInfo> list = DbManager.getInstance().getDbUtils().findAll(selector);
            // A null or empty query result leaves the map unchanged.
            if (null == list || list.size() == 0) {
                Logger.logError(TAG, "=== 没有需要恢复的下载数据 ===");
                return;
            }
            for (DownLoadInfo downloadInfo : list) {
                mDownLoadMap.put(downloadInfo.get_id(), downloadInfo);
            }
        } catch (DbException e) {
            Logger.logFatal(TAG, "=== 刷新DownloadInfo到Map中失败 === ");
        }
    }

    /**
     * 将下载信息存到数据库中
     *
     * @param info 下载实体
     */
    private void saveDownLoadInfoToDB(DownLoadInfo info) {
        try {
            // replace inserts or overwrites the row with the same id; failures are only logged so
            // callers and callbacks keep running.
            DbManager.getInstance().getDbUtils().replace(info);
        } catch (Exception e) {
            Logger.logFatal(TAG, "=== 保存下载信息失败 :" + info.get_id() + " ===");
        }
    }

    /**
     * 是否正在下载
     *
     * @return 是否正在下载
     */
    public boolean isDownLoading() {
        boolean isDownLoading = false;
        // WAITING also counts as active: the result is true if any entry is STARTED, LOADING or
        // WAITING, and false for an empty map.
        for (Map.Entry<String, DownLoadInfo> entry : mDownLoadMap.entrySet()) {
            int state = entry.getValue().getState();
            if (state == HttpHandler.State.STARTED.value() || state == HttpHandler.State.LOADING.value()
                    || state == HttpHandler.State.WAITING.value()) {
                isDownLoading = true;
            }
        }
        return isDownLoading;
    }

    /**
     * 文件下载公共逻辑处理器，由于不同的下载任务，有可能是一个实体
     */
    public class ManagerCallBack extends RequestCallBack<File> implements Serializable {
        /**
         * The info this callback updates; addDownLoadItem may hand the same callback to later
         * requests for the task.
         */
        private DownLoadInfo downloadInfo;
        private boolean isCanceled;

        private ManagerCallBack(DownLoadInfo info, RequestCallBack<File> callBack) {
            this.downloadInfo = info;
        }

        @Override
        public void onStart() {
            Logger.logVerboseArgs(TAG, "=== call back : onStart %s ===", downloadInfo.get_id());
            // Each callback copies the handler's current state into the info before saving, and
            // posts the same event code with the track id so listeners can reread the task.
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState().value());
            }
            saveDownLoadInfoToDB(downloadInfo);
            EventBus.getDefault().post(new BaseEvent(1048580, downloadInfo.getTrackId()));
        }

        @Override
        public void onCancelled() {
            Logger.logVerboseArgs(TAG, "=== call back : onCancelled %s===", downloadInfo.get_id());
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState().value());
            }
            saveDownLoadInfoToDB(downloadInfo);
            EventBus.getDefault().post(new BaseEvent(1048580, downloadInfo.getTrackId()));
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            //获取进度信息，实时保存到数据库
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState().value());
            }
            // total becomes fileSize and current becomes the breakpoint; this runs on every
            // progress report, so each report costs a database write.
            downloadInfo.setFileSize(total);
            downloadInfo.setBreakPoint(current);

            saveDownLoadInfoToDB(downloadInfo);
            EventBus.getDefault().post(new BaseEvent(1048580, downloadInfo.getTrackId()));
        }

        @Override
        public void onSuccess(ResponseInfo<File> file) {

            long fileSize = downloadInfo.getFileSize();
            long point = downloadInfo.getBreakPoint();

            Logger.logFatal(TAG, "=== call back : onSuccess :" + downloadInfo.get_id());
            Logger.logFatal(TAG, "=== call back : onSuccess size:" + fileSize);
            Logger.logFatal(TAG, "=== call back : onSuccess point:" + point);
            //当小于50%时为下载异常
            if (fileSize > 0 && point * 100 / fileSize < 50) {
                return;
            }

            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState().value());
                // Sets the breakpoint equal to the file size so the saved row shows the transfer
                // as complete.
                downloadInfo.setBreakPoint(downloadInfo.getFileSize());
            }
            saveDownLoadInfoToDB(downloadInfo);
            // Removed from the map after saving, so later lookups by id fall back to the database
            // row.
            delDownInfo(downloadInfo.get_id());
            EventBus.getDefault().post(new BaseEvent(1048580, downloadInfo.getTrackId()));
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            Logger.logFatal(TAG, "=== call back : onFailure Code : " + error.getExceptionCode() + " Msg : " + msg);
            // HTTP 416 (range not satisfiable) on a resumed request: the partial file is deleted
            // and the task restarted from zero, skipping the save below.
            if (error.getExceptionCode() == 416) {
                Logger.logDebugMessage(TAG, "=== 416 下载文件已存在,恢复文件 ===");
                exceptionRedownLoad(downloadInfo);
                return;
            }

            // For 404 the task leaves the map and DownloadRepository deletes it, then a long toast
            // reports the bad URL.
            if (error.getExceptionCode() == 404) {
                delDownInfo(downloadInfo.get_id());
                DownloadRepository.getInstance().deleteDownload(downloadInfo);
                Logger.logVerboseArgs(TAG, "=== 404 URL错误  :%s ===", downloadInfo.getUrl());
                ToastUtil.showLongToastRes(R.string.url_error);
            } else if (error.getExceptionCode() == 1010) {
                // Code 1010 rebuilds the path as the external music path plus file name plus .mp3
                // and restarts the download there.
                Logger.logVerboseArgs(TAG, "=== 下载路径错误  :%s ===", downloadInfo.getUrl());
                Logger.logVerboseArgs(TAG, "=== 下载路径错误  :%s ===", downloadInfo.getFilePath());
                //防止下载路径不存在
                downloadInfo.setFilePath(StoragePaths.getExternalMusicPath() + downloadInfo.getFileName() + ".mp3");

                exceptionRedownLoad(downloadInfo);
            } else {
                // 下载失败
                ToastUtil.showToastRes(R.string.net_error_download);
            }

            //失败，获取进度信息，实时保存到数据库
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState().value());
            }
            saveDownLoadInfoToDB(downloadInfo);
            EventBus.getDefault().post(new BaseEvent(1048580, downloadInfo.getTrackId()));
        }
    }

    /**
     * 在数据库中独立保存所有下载信息
     */
    private void saveAllDownLoadInfoToDB(List<DownLoadInfo> downLoadInfoList) {
        try {
            DbManager.getInstance().getDbUtils().replaceAll(downLoadInfoList);
        } catch (Exception e) {
            Logger.logFatal(TAG, "=== 保存全部下载信息失败  ===");
        }
    }

    /**
     * 当sdcard状态异常时 下载信息暂停
     */
    public void exceptionCancelDownloadAll() {
        // Same pause as a network stop, plus a toast naming the SD card problem.
        stopAllDownload();
        ToastUtil.showToastRes(R.string.sd_card_error);
        Logger.logFatal(TAG, "=====暂停所有下载======");
    }

    /**
     * 当sdcard恢复正常时 ，重新下载
     */
    public void reMountedResumeAllDownLoad() {
        Logger.logDebugMessage(TAG, "=====重新所有下载======");
        // ConcurrentHashMap iterators are weakly consistent, so the putMap calls made through
        // exceptionRedownLoad during the loop do not throw; every entry is restarted from zero,
        // not resumed.
        Iterator<Map.Entry<String, DownLoadInfo>> iterator = mDownLoadMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownLoadInfo> entry = iterator.next();
            Logger.logVerboseArgs(TAG, "=====重新下载任务%s======", entry.getValue());
            exceptionRedownLoad(entry.getValue());
        }
    }

    /**
     * 错误重新下载
     *
     * @param downLoadInfo 下载项
     */
    public void exceptionRedownLoad(DownLoadInfo downLoadInfo) {
        Logger.logDebugMessage(TAG, "=== 曲目删除重新下载  ===");
        if (downLoadInfo == null || downLoadInfo.getUrl() == null) {
            return;
        }
        HttpHandler<File> runningHandler = downLoadInfo.getHandler();
        // A running handler is cancelled and dropped so addDownLoadItem takes the new-download
        // branch instead of its duplicate check; a handler in any other state is kept and its
        // callback reused.
        if (runningHandler != null && (runningHandler.getState().value() == HttpHandler.State.LOADING.value()
                || runningHandler.getState().value() == HttpHandler.State.STARTED.value())) {
            runningHandler.cancel();
            downLoadInfo.setHandler(null);
        }
        // Deleting the partial file and zeroing breakpoint and file size make the next request
        // start from byte zero.
        File file = new File(downLoadInfo.getFilePath());
        try {
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            // 处理文件错误
            Logger.logDebugError(TAG, "=== 处理文件失败 ===", e);
        }
        downLoadInfo.setBreakPoint(0);
        downLoadInfo.setErrorCode(0);
        downLoadInfo.setLevel(downLoadInfo.getLevel());
        // Only a placeholder; addDownLoadItem overwrites the state with the new handler's state.
        downLoadInfo.setState(HttpHandler.State.CANCELLED.value());
        downLoadInfo.setFileSize(0);
        addDownLoadItem(downLoadInfo);
    }

    /**
     * Hands out the service instance itself, which only works for clients in the same process, as
     * DownLoadManager uses it.
     */
    public class LocalBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    /**
     * 屏蔽cpu休眠
     */
    void antiSleep() {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off so transfers
            // continue; acquire has no timeout, so it is held until releaseantiSleep.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "lanbetra_down_load");
            mWakeLock.acquire();
            antiSleepReleased = false;
        } catch (Exception e) {
            Logger.logDebugError(TAG, "=== CPU 防睡眠失败 ===", e);
        }
    }

    /**
     * 解除屏蔽休眠
     */
    void releaseantiSleep(Context context) {
        try {
            if (mWakeLock != null) {
                // WakeLock is reference counted by default and releasing an unheld lock throws, so
                // the flag limits release to once per acquire.
                if (!antiSleepReleased) {
                    mWakeLock.release();
                    antiSleepReleased = true;
                }
            }
        } catch (Exception e) {
            Logger.logDebugError(TAG, "=== 解除CPU 防睡眠失败 ===", e);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (mDownLoadMap != null) {
            // Clearing the map drops the in-memory tasks; their database rows stay, and
            // refreshDownloadMap can reload them.
            mDownLoadMap.clear();
        }
        return super.onUnbind(intent);
    }

    public void delDownInfo(String trackId) {
        if (mDownLoadMap == null) {
            return;
        }
        if (mDownLoadMap.containsKey(trackId)) {
            mDownLoadMap.remove(trackId);
        }
    }

    public void putMap(DownLoadInfo downLoadInfo) {
        // Keyed by _id; a task with the same id replaces the earlier entry.
        mDownLoadMap.put(downLoadInfo.get_id(), downLoadInfo);
        Logger.logVerboseArgs(TAG, "=== 下载任务 %s 添加完成=ID=", downLoadInfo.get_id());
        Logger.logVerboseArgs(TAG, "=== 下载任务 %s 添加完成=URL=", downLoadInfo.getUrl());
    }

    public void putMapAll(HashMap<String, DownLoadInfo> pendingDownLoads) {
        // Does nothing when the argument is null or empty or when the map has not yet been created
        // in onCreate.
        if (pendingDownLoads != null && pendingDownLoads.size() > 0 && mDownLoadMap != null) {
            mDownLoadMap.putAll(pendingDownLoads);
            Logger.logVerboseArgs(TAG, "=== putMapAll下载任务添加完成 Size:%s===", mDownLoadMap.size());
        } else {
            Logger.logDebugMessage(TAG, "=== putMapAll下载任务添加失败 Size:0===");
        }
    }

    /**
     * 广播监听SD卡及网络状态
     */
    private class StorageAndNetworkReceiver extends BroadcastReceiver {
        /**
         * Set when a network change stopped downloads; read only in the WiFi-reconnected branch.
         */
        private boolean stoppedByNetwork = false;

        public StorageAndNetworkReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // Any of the four storage-loss actions pauses every task and shows the SD card
                // toast.
                if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)
                        || Intent.ACTION_MEDIA_SHARED.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
                    exceptionCancelDownloadAll();
                } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                    // A finished media scan is treated as storage returning: every mapped task has
                    // its file deleted and is downloaded again from zero.
                    reMountedResumeAllDownLoad();
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    ConnectivityManager connectMgr = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo.State wifi = connectMgr.getNetworkInfo(
                            ConnectivityManager.TYPE_WIFI).getState();

                    NetworkInfo networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // A device without mobile networking reports null here, which counts as
                    // DISCONNECTED.
                    NetworkInfo.State mobile = networkInfo != null ? networkInfo.getState() : NetworkInfo.State.DISCONNECTED;
                    // Example: WiFi DISCONNECTED and mobile CONNECTED pause tasks only when the
                    // download_only_wifi preference (default true) is set and isDownLoading finds
                    // an active task; with both disconnected, tasks are stopped unconditionally.
                    if (wifi != null && mobile != null
                            && NetworkInfo.State.CONNECTED != wifi
                            && NetworkInfo.State.CONNECTED == mobile) {
                        // 仅移动网络连接时，按设置暂停下载
                        if (SpUtil.getInstance().getBoolean("download_only_wifi", true) && isDownLoading()) {
                            stopAllDownload();
                            stoppedByNetwork = true;
                        }
                    } else if (wifi != null && mobile != null
                            && NetworkInfo.State.CONNECTED != wifi
                            && NetworkInfo.State.CONNECTED != mobile) {
                        stopAllDownload();
                        stoppedByNetwork = true;
                    } else if (stoppedByNetwork && wifi != null
                            && NetworkInfo.State.CONNECTED == wifi) {
                        // WiFi 恢复连接，暂不自动恢复下载
                    }
                }
            } catch (Exception e) {
                // Any exception from the lookups is only logged, so a failed check never
                // propagates out of onReceive.
                Logger.logDebugError(TAG, "=== 下载监听出错  ===", e);
            }
        }
    }
}
