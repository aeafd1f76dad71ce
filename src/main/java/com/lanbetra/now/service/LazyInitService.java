/*
 * Runs a series of background syncs on a JobIntentService thread: base URL, user meta,
 * subscriptions, VIP status, coins, course cache, retries of failed orders, and completed tracks.
 * An intent with the post_event extra marks a user-info refresh, which skips the play-log upload.
 * Both paths post a BaseEvent with code 1048592 at the end.
 */
package com.lanbetra.now.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.manager.AliErrorOrderManager;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.PlayLogManager;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.manager.WechatErrorManager;
import com.lanbetra.now.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class LazyInitService  extends JobIntentService {
    /**
     * Uses job id 1001, kept apart from InitService's 1002.
     */
    public static void start(Context context, Intent intent) {
        enqueueWork(context,LazyInitService.class,1001,intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Only the presence of the key counts, not its value; a null intent is treated as a plain
        // initialization.
        boolean postEvent = intent != null && intent.hasExtra("post_event");
        Logger.logVerboseArgs("LazyInitService","=== IntentService 收到%s请求===",
                postEvent ? "刷新用户信息" : "初始化数据");
        ApiClient.getInstance().getBaseUrl();
        ApiClient.getInstance().getUserMeta();
        ApiClient.getInstance().fetchSubscribe();
        UserManager.getInstance().syncVipStatus();
        CoinRepository.getInstance().syncCoins(false, null);
        CourseRepository.getInstance().clearCourseCache();
        AliErrorOrderManager.getInstance().retryErrorOrder();
        WechatErrorManager.getInstance().resumeErrorOrder();
        TrackManager.getInstance().syncCompletedTracks();
        if(!postEvent) {
            PlayLogManager.getInstance().uploadLogs();
        }
        // Posted on both paths, after every call above has returned.
        EventBus.getDefault().post(new BaseEvent(1048592));
    }
}
