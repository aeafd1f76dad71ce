/*
 * Builds and posts the app's notifications through the system NotificationManager.
 * showNotification posts a simple alert on its own channel, creating that channel first on Android
 * O and later through createChannel. showPlayNotification fills a custom player layout from the
 * current track and course held by PlayerController and wires its buttons to media-button
 * broadcasts aimed at the MediaButtonCenter receiver, then posts it. When a cover image URL is
 * chosen, Glide loads it and the same notification is posted again under the same id with the
 * image set. The remaining helpers check whether notifications are enabled and open the system
 * settings for them.
 */
package com.lanbetra.now.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.WelcomeActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.receiver.MediaButtonCenter;
import com.lanbetra.now.service.PlayerController;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NotificationUtil {

    /**
     * Channel ids and display names; the private notify pair below is the one this file posts
     * simple alerts to.
     */
    public static String playChannelId = "com.lanbetra.now.play";

    public static String playChannelName = "播放音频";

    public static String downloadChannelId = "com.lanbetra.now.download";

    public static String downloadChannelName = "下载更新";
    private static String notifyChannelId = "com.lanbetra.now.notifi";

    private static String notifyChannelName = "训练提示";

    /**
     * Posts the buzzer prompt under the caller's id, taking its text and title from string
     * resources.
     */
    public static void showBuzzerNotify(int notify_id) {
        showNotification(notify_id, App.getApp().getString(R.string.buzzer_notify_text), App.getApp().getString(R.string.buzzer_notify_title));
    }

    /**
     * 显示简单通知
     */
    public static void showNotification(int notify_id, String summary, String title) {
        Logger.logDebugMessage("NotificationUtil", "=== 准备发起通知 ===");

        //获取启动意图
        Intent intent = App.getApp().isAppStarted() ? new Intent(App.getApp(), WelcomeActivity.class) : new Intent(App.getApp(), MainActivity.class);

        // A tap opens WelcomeActivity when isAppStarted() is true and MainActivity otherwise.
        // Request code 0 with FLAG_UPDATE_CURRENT makes every simple notification share one
        // PendingIntent, whose intent is replaced by the latest call.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(App.getApp(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = ((NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getApp());
        // Channels exist only from Android O on, and creating a channel with its original values
        // again performs no operation, so repeating this on every post does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(notifyChannelId, notifyChannelName, NotificationManager.IMPORTANCE_DEFAULT, notificationManager);
        }

        // The notification uses default sound, vibration and lights and cancels itself when
        // tapped. Reusing notify_id means a second call with the same id replaces the first
        // notification.
        notificationManager.notify(
            notify_id,
            mBuilder.setContentText(summary)
                .setContentTitle(title)
                .setContentInfo(App.getApp().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setFullScreenIntent(null, true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setChannelId(notifyChannelId)
                .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(App.getApp().getResources(), R.mipmap.ic_launcher))
                .build());
    }

    /**
     * Mutates the caller's Notification in place, setting its content view, tap intent, icon,
     * no-clear flag and priority before posting it under mNotifyID.
     */
    public static void showPlayNotification(Notification notification, int mNotifyID) {
        //RemoteView加载layout文件
        final RemoteViews customContentView = new RemoteViews(App.getApp().getPackageName(), R.layout.play_notification);

        final NotificationManager notificationManager = ((NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE));
        Track track = PlayerController.getInstance().getCurrentTrack();
        Course course = PlayerController.getInstance().getCurrentCourse();
        if (track != null) {
            //设置播放音频
            customContentView.setTextViewText(R.id.notification_track_name, track.getTitle());
        }
        // With a course, the label is the course title; a station course uses the track's
        // background image, but only if a track exists, and any other course uses its thumbnail.
        // Without a course, "daily" and "voice" tracks get their own labels and the track's
        // background image. Any other case leaves the category and icon unset and starts no image
        // load.
        if (course != null) {
            //设置分类和图标
            customContentView.setTextViewText(R.id.notification_track_cat, course.getTitle());
            if (course.isStation() && track != null) {
                String imgUrl = track.getPlay_background_img();
                loadTrackIconAndNotify(notification, mNotifyID, customContentView, notificationManager, imgUrl);
            } else if (!course.isStation()) {
                String path = course.getThumb_img();
                loadTrackIconAndNotify(notification, mNotifyID, customContentView, notificationManager, path);
            }
        } else if (track != null && "daily".equals(track.getType())) {
            customContentView.setTextViewText(R.id.notification_track_cat, App.getApp().getString(R.string.daily_txt));
            String path = track.getPlay_background_img();
            loadTrackIconAndNotify(notification, mNotifyID, customContentView, notificationManager, path);
        } else if (track != null && "voice".equals(track.getType())) {
            customContentView.setTextViewText(R.id.notification_track_cat, "每日问候");
            String path = track.getPlay_background_img();
            loadTrackIconAndNotify(notification, mNotifyID, customContentView, notificationManager, path);
        }
        //暂停icon
        int imgPlayResId = PlayerController.getInstance().isPlaying() ? R.mipmap.icon_float_player_pause : R.mipmap.icon_float_player_play;
        // The button shows pause while playing and play otherwise, reflecting the player state at
        // the moment of this call.
        customContentView.setImageViewResource(R.id.notification_play_btn, imgPlayResId);
        // Button taps broadcast ACTION_MEDIA_BUTTON explicitly to the MediaButtonCenter receiver
        // in this package.
        ComponentName componentName = new ComponentName(App.getApp().getPackageName(), MediaButtonCenter.class.getName());
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(componentName);

        // Both buttons share one Intent object. getMediaButtonPendingIntent rewrites its key event
        // extra each time and uses the key code as the request code, so play/pause and stop remain
        // two separate PendingIntents.
        customContentView.setOnClickPendingIntent(R.id.notification_play_btn, getMediaButtonPendingIntent(mediaButtonIntent, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        customContentView.setOnClickPendingIntent(R.id.notification_close_btn, getMediaButtonPendingIntent(mediaButtonIntent, KeyEvent.KEYCODE_MEDIA_STOP));

        // SINGLE_TOP together with CLEAR_TOP brings an existing MainActivity forward instead of
        // stacking a new one.
        final PendingIntent pendingIntentClick = PendingIntent.getActivity(App.getApp(), 0, new Intent(App.getApp(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);

        notification.contentView = customContentView;
        notification.contentIntent = pendingIntentClick;
        notification.icon = R.mipmap.ic_launcher;
        // 设置为不可清除
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // The priority field only takes effect from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_HIGH;
        }
        // This post carries no cover image yet; the Glide callback posts again under the same id
        // once the bitmap is ready.
        notificationManager.notify(mNotifyID, notification);
    }

    /**
     * Loads imgUrl as an RGB_565 bitmap, which uses two bytes per pixel. On success it puts the
     * bitmap in the icon view and reposts the notification with the same id, replacing the earlier
     * one. If loading fails, nothing here runs, so the notification stays without an icon.
     */
    private static void loadTrackIconAndNotify(final Notification notification, final int mNotifyID, final RemoteViews customContentView, final NotificationManager notificationManager, String imgUrl) {
        Glide.with(App.getApp())
            .load(imgUrl)
            .asBitmap()
            .format(DecodeFormat.PREFER_RGB_565)
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    customContentView.setImageViewBitmap(R.id.notification_track_icon, bitmap);
                    notificationManager.notify(mNotifyID, notification);
                }
            });
    }

    /**
     * Creates a channel with the given importance, lights and vibration turned off, private
     * lock-screen visibility, a launcher badge and no Do Not Disturb bypass. Once a channel
     * exists, the system does not apply new importance or behaviour settings from the app to it.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(String id, String name, int importance, NotificationManager manager) {
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setLightColor(Color.YELLOW);
        notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        notificationChannel.setShowBadge(true);
        notificationChannel.setBypassDnd(false);
        long[] vibrationPattern = {100, 200, 300, 400};
        notificationChannel.setVibrationPattern(vibrationPattern);
        manager.createNotificationChannel(notificationChannel);
    }

    /**
     * Adds a key-down event for keyCode to the given Intent, changing that Intent, and wraps it as
     * a broadcast PendingIntent. The key code doubles as the request code because PendingIntents
     * that differ only in extras count as the same one; with a shared code, FLAG_UPDATE_CURRENT
     * would overwrite the other button's event.
     */
    public static PendingIntent getMediaButtonPendingIntent(Intent mediaIntent, int keyCode) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mediaIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        return PendingIntent.getBroadcast(App.getApp(), keyCode, mediaIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Reports the app-wide notification switch that the user controls in system settings.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    /**
     * Tries the app's notification settings screen, passing the package both under the Settings
     * extras and under the plain app_package and app_uid keys. If starting it throws, it opens the
     * app details page instead, and that second launch is not itself inside a try.
     */
    public static void openNotificationSettings(Context context) {
        try {
            // 打开本应用的通知设置页
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //失败时进入应用详情设置页面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }

    }

}
