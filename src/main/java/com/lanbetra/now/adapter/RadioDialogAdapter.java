/*
 * Lists tracks in a layout chosen by the caller, marks the ones that have video, and shows a play
 * icon only on the current track. A tap runs a chain of checks before starting or resuming
 * playback through the player controller. Tapping the track that is already playing does nothing.
 * Cached tracks play directly. Uncached tracks need at least 100 MB of free space and a network
 * connection. On a non-wifi connection, while the download_only_wifi preference is on, the user is
 * asked first.
 */
package com.lanbetra.now.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CacheDirUtils;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.DialogUtils;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;

public class RadioDialogAdapter extends BaseQuickAdapter<Track, BaseViewHolder> {

    /**
     * The caller's layout must contain the radio_name_txt, radio_video_img, radio_play_img and
     * radio_track_item views that bindItem looks up.
     */
    public RadioDialogAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, Track item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, final Track item) {
        TextView name_txt = holder.getView(R.id.radio_name_txt);
        ImageView video_img = holder.getView(R.id.radio_video_img);
        ImageView play_img = holder.getView(R.id.radio_play_img);
        name_txt.setText(item.getTitle());

        if (TextUtils.isEmpty(item.getVideo_url())) {
            video_img.setVisibility(View.GONE);
        } else {
            video_img.setVisibility(View.VISIBLE);
        }

        boolean isPlaying = PlayerController.getInstance().isCurrentTrackPlaying(item.getId());
        boolean isPause = PlayerController.getInstance().isCurrentTrackPaused(item.getId());

        // The play icon is shown only for the current track, whether playing or paused, and is
        // hidden on every other row.
        if (isPlaying || isPause) {
            name_txt.setTextColor(mContext.getResources().getColor(R.color.main_color));
            play_img.setVisibility(View.VISIBLE);
            play_img.setImageResource(R.mipmap.icon_play_track_playing);
        } else {
            name_txt.setTextColor(mContext.getResources().getColor(R.color.black));
            play_img.setVisibility(View.GONE);
        }

        holder.getView(R.id.radio_track_item).setOnClickListener(view -> onItemClick(item, view));
    }


    private void onItemClick(Track item, View view) {
        startDownload(item);
    }

    private void startDownload(Track item) {
        if (item == null) return;
        // Blocks repeated taps on the track that is already playing. A paused current track still
        // gets through, so it can be resumed.
        if (!PlayerController.getInstance().isCurrentTrackPlaying(item.getId())) {   //点击正在播放 防重复

            if (item.isCached()) {
                toggleTrack(item);
            } else {
                // The threshold is 100 MB, strictly below: 99 shows the low-space toast and stops,
                // while 100 passes.
                if (CacheDirUtils.getUsableSpaceMb() < 100) {
                    //空间不足
                    ToastUtil.showToast(mContext.getResources().getString(R.string.string_disk_insufficient));
                } else {
                    if (!CourseRouter.isNetworkConnected(App.getContext())) {
                        ToastUtil.showLongToast(mContext.getResources().getString(R.string.network_connection_error));
                    } else {
                        // The preference defaults to true when it was never saved, so the first
                        // mobile-data download always asks.
                        if (!CourseRouter.isWifiConnected(App.getContext()) && SpUtil.getInstance().getBoolean("download_only_wifi", true)) {
                            // The first callback plays this one track. The second also turns off
                            // the wifi-only preference.
                            DialogUtils.showWifiDataDialog(mContext, (dialog, which) -> onDownloadConfirm(item, dialog, which), (dialog, which) -> onDownloadAlways(item, dialog, which));
                        } else {
                            toggleTrack(item);
                        }

                    }

                }
            }
        }
    }

    private void onDownloadConfirm(Track item, DialogInterface dialog, int which) {
        toggleTrack(item);

    }

    private void onDownloadAlways(Track item, DialogInterface dialog, int which) {
        // Saving false means later taps on mobile data skip the dialog.
        SpUtil.getInstance().saveBoolean("download_only_wifi", false);
        toggleTrack(item);
    }

    /**
     * A paused current track is resumed rather than started again. Every other track is started
     * with startTrack(item, true).
     */
    private void toggleTrack(Track item) {
        if (PlayerController.getInstance().isCurrentTrackPaused(item.getId())) {
            PlayerController.getInstance().resumePlayback();
        } else {
            PlayerController.getInstance().startTrack(item, true);
        }
    }

}
