/*
 * Manages downloaded tracks whose rows live in DownLoadInfoDao. Deleting rows by track ids or by
 * course id also removes the local files, which are looked up before the rows are deleted. It also
 * records the chosen download directory in StoragePaths and persists it in SpUtil.
 */
package com.lanbetra.now.manager;

import android.net.Uri;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.bean.DownLoadInfo;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.common.StoragePaths;
import com.lanbetra.now.dao.DbManager;
import com.lanbetra.now.dao.DownLoadInfoDao;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.SpUtil;
import com.lidroid.xutils.exception.DbException;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class DownloadRepository {

    //日志标签
    static final String TAG = "g";
    private static DownloadRepository instance;

     private DownLoadInfoDao downloadStore;

    public DownLoadInfoDao getDownloadStore() {
        if (downloadStore==null)
            downloadStore=new DownLoadInfoDao();
        return downloadStore;
    }

    //单例模式
    public static synchronized DownloadRepository getInstance() {
        if (instance == null) {
            instance = new DownloadRepository();
        }
        return instance;
    }
    private  DownloadRepository() {
            downloadStore=new DownLoadInfoDao();
    }

    public  void setDownloadPath(String path) {
        if (path==null) return;
        // Updates the runtime path and persists it under "download_path"; a null path changes
        // neither.
        StoragePaths.setDownloadPath(path);
        SpUtil.getInstance().saveString("download_path", path);
    }

    public void deleteDownload(DownLoadInfo info) {
        try {
            // Deletes the row through DbManager's DbUtils by _id only, leaving the file on disk in
            // place.
            DbManager.getInstance().getDbUtils().deleteById(DownLoadInfo.class,info.get_id());
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public boolean deleteDownloads(List<String> trackIds) {
        // Returns false without touching storage when the list is null or empty.
        if (trackIds==null||trackIds.size()<=0)
            return false;
       // The rows are read before they are deleted so that their file paths are still available
       // afterwards.
       List<DownLoadInfo> infos=downloadStore.queryByTrackIds(trackIds);
        boolean result = downloadStore.deleteByTrackIds(trackIds);
        Track track = PlayerController.getInstance().getCurrentTrack();
        if (track != null) {
            trackIds.contains(String.valueOf(track.getId()));
        }
        //删除成功则删除本地文件
        if (result) {
            // Files are removed only when the row deletion reports success.
            deleteFiles(infos);
        }
        return result;
    }

    public boolean deleteCourseDownloads(int catId) {
        boolean result;
        List<DownLoadInfo> infos=downloadStore.queryByCatId(catId);
        result = downloadStore.deleteByCatId(catId);
        if (result) {
            deleteFiles(infos);
        } else {
            Logger.logDebugMessage(TAG, "=== 删除下载数据失败 ===");
        }
        return result;
    }

    private void deleteFiles(List<DownLoadInfo> trackIds) {
        // Event 1048600 is posted once before any file is touched, even when the list is empty.
        EventBus.getDefault().post(new BaseEvent(1048600));
        for(DownLoadInfo  trackId:trackIds){
            String path = trackId.getFilePath();
            Logger.logVerboseArgs(TAG, "=== 曲目文件path : %s ===",path );
            //路径为空则停止
            if (path == null) {
                // A null path ends the whole loop, so entries after it keep their files.
                return;
            }
            File file;
            if (path.startsWith("file:")) {
                Uri fileUri = Uri.parse(path);
                if (fileUri == null) {
                    file = new File(path);
                } else {
                    file = new File(fileUri.getPath());
                }
            } else {
                file = new File(path);
            }
            if (file.exists()) {
                file.delete();
                Logger.logVerboseArgs(TAG, "=== 曲目文件删除 : %s ===", path );
            }else {
                Logger.logVerboseArgs(TAG, "=== 曲目文件不存在 : %s ===", path );
            }
        }
    }
}
