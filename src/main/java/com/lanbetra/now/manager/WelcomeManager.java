package com.lanbetra.now.manager;

import com.lanbetra.now.dao.DbManager;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.PackageUtil;
import com.lanbetra.now.util.ShareImageCopier;

public class WelcomeManager {

    public static WelcomeManager getInstance() {
        if (instance == null) {
            synchronized (WelcomeManager.class) {
                if (instance == null) {
                    instance = new WelcomeManager();
                }
            }
        }
        return instance;
    }
    private static WelcomeManager instance;

    /**
     * Startup order: log token initialization, create the database manager, check external storage, then init
     * package info and copy the share image.
     */
    public void initialize() {

        Logger.logDebugMessage("WelcomeMgr", "===初始化用户Token ===");

        DbManager.getInstance();

        Logger.logDebugMessage("WelcomeMgr", "===下载路径检查 ===");
        DeviceUtils.checkExternalStorage();

        PackageUtil.init();

        ShareImageCopier.copyShareImage();
    }

}
