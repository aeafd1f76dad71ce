/*
 * Reports the outcome of a share started by ShareUtil.share. That method sets the public fields
 * and installs this object as the Handler callback that ShareSDK results are posted to. A
 * completed share can also trigger a repository refresh.
 */
package com.lanbetra.now.share;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.manager.MindfulnessRepository;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户端分享接口处理
 *
 */
class ShareResultHandler implements Handler.Callback, ShareUtil.AuthCallback {
    public Platform.ShareParams params;
    /**
     * When false, neither handleMessage nor onAuth shows a toast.
     */
    public boolean showToast = true;
    public boolean webShare = false;
    public boolean finishOnComplete = false;

    @Override
    public boolean handleMessage(Message msg) {
        String notification = null;
        // The codes match ShareUtil's actionListener: 2 cancel, 3 error, 4 complete; only
        // completion posts event 1048645 and runs finishIfNeeded.
        switch (msg.what) {
            case 2: {
                notification = App.getInstance().getResources().getString(R.string.share_cancel);
            }
            break;
            case 3: {
                notification = App.getInstance().getResources().getString(R.string.share_error);
            }
            break;
            case 4: {
                finishIfNeeded();
                notification = App.getInstance().getResources().getString(R.string.share_complete);
                EventBus.getDefault().post(new BaseEvent(1048645));
            }
            break;
            default:
                break;
        }
        if (showToast && !TextUtils.isEmpty(notification)) {
            ToastUtil.showToast(notification);
        }

        return false;
    }

    @Override
    public void onAuth(Platform platform) {
        // When online it shares directly with the stored params and reports completion at once,
        // without waiting for a platform callback; offline nothing happens.
        boolean netState = CourseRouter.isNetworkConnected(App.getInstance());
        if (netState) {
            platform.share(params);
            if (showToast) {
                ToastUtil.showToastRes(R.string.share_complete);
            }
            finishIfNeeded();
        } else {
            if (showToast) {
            }
        }

    }
    
    /**
     * Closes nothing: when finishOnComplete is set it asks MindfulnessRepository to refresh with a
     * null argument.
     */
    public void finishIfNeeded() {
        if (finishOnComplete) {
            MindfulnessRepository.getInstance().requestRefresh(null);
        }
    }
}
