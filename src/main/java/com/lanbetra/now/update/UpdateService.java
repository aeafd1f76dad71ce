/*
 * Downloads an APK from the URL in the "down_load" extra on the IntentService worker thread,
 * writes it to the folder from UpdateFileUtil.getDownloadDir, and then tries to install it.
 * onHandleIntent sets up the notification manager and builder fields, and showDownloadProgress
 * reuses them, so the helpers only work after it has run. Progress appears in one notification
 * identified by notificationId. When the copy ends, installApk either opens the system installer
 * or, on Android O and later without install permission, shows a confirm dialog that leads to the
 * unknown-sources settings.
 */
package com.lanbetra.now.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lanbetra.now.R;
import com.lanbetra.now.util.DialogUtils;
import com.lanbetra.now.util.NotificationUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@NBSInstrumented
public class UpdateService extends IntentService {

    /**
     * Set at the start of each onHandleIntent call and read by showDownloadProgress.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * The foreground, progress and finish notifications all use this id, so each one replaces the
     * one before it.
     */
    private int notificationId = 1;


    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        // On Android O and later a notification needs a channel, and a service started with
        // startForegroundService must call startForeground, so both happen before the download
        // starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(NotificationUtil.downloadChannelId);
            NotificationUtil.createChannel(NotificationUtil.downloadChannelId,
                    NotificationUtil.downloadChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT, notificationManager);
            startForeground(notificationId, notificationBuilder.build());
        }
        // This key must match the extra that AppUpdater.startUpdate puts in the intent.
        String fileUrl = intent.getStringExtra("down_load");
        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name)).
                setSmallIcon(R.mipmap.ic_launcher);
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        // Size in bytes of the buffer filled by each read call, 10 KB.
        int LOAD_SIZE = 10240;
        try {
            URL url = new URL(fileUrl);
            // The connection is opened through the instrumentation wrapper so that library records
            // the request. The result is cast to HttpURLConnection, so any other URL scheme throws
            // and ends in the catch below.
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            // Connect and read each time out after 10 seconds; a timeout throws and is handled by
            // the catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The APK is saved byte for byte, so it is asked for uncompressed.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // 获取文件大小
            long fileLength = conn.getContentLength();
            long hadLoadSize = 0;
            // 获取输入流
            inputStream = conn.getInputStream();

            File file = UpdateFileUtil.getDownloadDir(this);
            // The file name is the text after the last slash, so a URL ending in /dl/app.apk saves
            // as app.apk.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
            File loadFile = new File(file, fileName);
            // A file of the same name left from an earlier download is overwritten.
            fileOutputStream = new FileOutputStream(loadFile);
            int byteCount = 0;
            byte[] bytes = new byte[LOAD_SIZE];
            int newProgress = 0;
            int oldProgress = 0;
            while ((byteCount = inputStream.read(bytes)) != -1) {
                // 循环读取
                hadLoadSize += byteCount;
                fileOutputStream.write(bytes, 0, byteCount);// 写到本地
                // Percent done is bytes so far over Content-Length, computed in long so that 100 *
                // hadLoadSize cannot overflow an int; for example 5,120,000 of 20,480,000 bytes
                // gives 25.
                newProgress = (int) (100 * hadLoadSize / fileLength);
                // The notification is redrawn only when the whole-number percent changes, so there
                // is about one update per percent rather than one per 10 KB read.
                if (newProgress != oldProgress) {
                    // 进度当作整数传递
                    showDownloadProgress(newProgress);
                }
                oldProgress = newProgress;
            }
            // Calling setProgress(0, 0, false) removes the progress bar and leaves the "done"
            // text.
            notificationBuilder.setContentText(getString(R.string.download_done)).setProgress(0, 0, false);
            installApk(loadFile);
            Notification notification = notificationBuilder.build();
            // FLAG_AUTO_CANCEL makes the notification go away when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notificationId, notification);
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
            // A bad URL, a network error or a file error is logged here, and the service finishes
            // without calling installApk.
            Log.e("UpdateService", "download apk file error", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing the file does not stop
            // the input stream from closing.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void installApk(File file) {
        // On Android O and later, installing from this app needs the user's unknown-sources
        // permission. Without it, a dialog is shown whose button opens that settings page, and the
        // APK is not opened on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            DialogUtils.showConfirmDialog(UpdateService.this, "安装应用需要打开未知来源权限，请去设置中开启权限", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Repeating the version check satisfies the @RequiresApi(O) annotation on
                    // openUnknownSourcesSettings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        openUnknownSourcesSettings();
                    }

                }
            });
        } else {
            openApkFile(file);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        // The package: URI opens the settings screen directly on this app's entry.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // NEW_TASK is required because the activity is started from a service context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openApkFile(final File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.lanbetra.now.fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    private void showDownloadProgress(int progress) {
        // Shows a bar out of 100 at the given percent and posts it under the shared id, replacing
        // the previous progress.
        notificationBuilder.setContentText(getString(R.string.downloading)).setProgress(100, progress, false);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setFullScreenIntent(pendingIntent, true);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

}
