/*
 * Connects hardware and headset media buttons to the app's player. register makes this receiver
 * the media button target and creates a RemoteControlClient held in a static field;
 * updatePlaybackState pushes the play state and track title into that client, and unregister
 * releases both and clears the field, so updates between unregister and the next register do
 * nothing. onReceive turns key presses into PlayerController calls, but only when a controller
 * instance already exists.
 */
package com.lanbetra.now.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.view.KeyEvent;

import com.lanbetra.now.App;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.Logger;

public class MediaButtonCenter extends BroadcastReceiver {

    private static RemoteControlClient remoteControlClient;

    public static void register(AudioManager audioManager) {
        ComponentName mediaReceiverInfo = new ComponentName(App.getInstance().getPackageName(),
                MediaButtonCenter.class.getName());
        Logger.logVerboseArgs("MediaButtonCenter", "=== className %s, packageName %s",
                mediaReceiverInfo.getClassName(), mediaReceiverInfo.getPackageName());
        // 注册 media button 事件接收器
        audioManager.registerMediaButtonEventReceiver(mediaReceiverInfo);
        // 构建 PendingIntent
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // The PendingIntent targets this receiver explicitly, so button broadcasts from the client
        // reach onReceive; FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request
        // code 0 instead of creating another.
        mediaButtonIntent.setComponent(mediaReceiverInfo);
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(App.getInstance(), 0, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteControlClient = new RemoteControlClient(mediaPendingIntent);
        audioManager.registerRemoteControlClient(remoteControlClient);
        // 设置 Play键、Play/Pause键、Pause键、Stop键
        remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
    }

    /**
     * A new ComponentName with the same package and class equals the one passed in register, so
     * the system matches and removes that registration.
     */
    public static void unregister(AudioManager audioManager) {
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(
                App.getInstance().getPackageName(), MediaButtonCenter.class.getName()));
        if (MediaButtonCenter.remoteControlClient != null) {
            audioManager.unregisterRemoteControlClient(MediaButtonCenter.remoteControlClient);
            MediaButtonCenter.remoteControlClient = null;
        }
    }

    public static void updatePlaybackState(boolean isPlaying) {
        if (MediaButtonCenter.remoteControlClient != null) {
            MediaButtonCenter.remoteControlClient
                    .setPlaybackState(isPlaying ?
                            RemoteControlClient.PLAYSTATE_PLAYING
                            : RemoteControlClient.PLAYSTATE_PAUSED);
            // The title is updated only if a controller exists and has a current track; the play
            // state above is set regardless.
            if (PlayerController.hasInstance()
                    && PlayerController.getInstance().getCurrentTrack() != null) {
                // Passing true starts from empty metadata, so only the title is set and earlier
                // fields are dropped.
                RemoteControlClient.MetadataEditor mMetadataEditor
                        = MediaButtonCenter.remoteControlClient.editMetadata(true);
                mMetadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
                        PlayerController.getInstance().getCurrentTrack().getTitle());
                mMetadataEditor.apply();
            }

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return;
        }
        if (!PlayerController.hasInstance()) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        Logger.logDebugArgs("MediaButtonCenter", "Action ---->%s KeyEvent-----> %s", intentAction, event.toString());
        int keycode = event.getKeyCode();
        int action = event.getAction();
        long eventtime = event.getEventTime();
        // Only key-down events act, so a single press, which delivers both a down and an up event,
        // triggers one action.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keycode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                // Case 85 behaves like the headset hook and toggles play and pause.
                case 85:
                    PlayerController.getInstance().togglePlayPause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    //停止
                    PlayerController.getInstance().stopPlayback();
                    break;
                // Next and previous fall through to the same break and do nothing.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    //下一首
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    //上一首
                    break;
                // The play and pause keys also toggle, so pressing play while already playing
                // pauses playback.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    PlayerController.getInstance().togglePlayPause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    PlayerController.getInstance().togglePlayPause();
                    break;
            }
        }
    }
}
