/*
 * Lists the tracks of one course with a status icon and a 1-based index, and starts playback or a
 * pay prompt when the user acts on a track. setCourse must be called before rows are bound or
 * tapped, because the access check and the pay dialog both use the stored course. setNewData keeps
 * only tracks whose isTrackCn is true. Playback goes through the PlayerController singleton, and
 * each play request also opens PlayAudioActivity.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.play.PlayAudioActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.pay.DialogHelper;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanTrackAdapter extends BaseQuickAdapter<Track, BaseViewHolder> {

    /**
     * TrackManager uses this course to decide whether each track is playable, and it is passed to
     * the pay dialog.
     */
    private Course course;

    public PlanTrackAdapter() {
        super(R.layout.layout_plan_track_item);
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    @Override
    protected void convert(BaseViewHolder helper, Track item) {
        bindTrack(helper, item);
    }

    @Override
    public void setNewData(@Nullable List<Track> data) {
        // A null list is ignored, so the adapter keeps the data it already had instead of being
        // cleared.
        if (data == null) {
            return;
        }
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Track track = data.get(i);
            if (track.isTrackCn()) {
                tracks.add(track);
            }
        }
        super.setNewData(tracks);
    }

    protected void bindTrack(BaseViewHolder holder, final Track track) {

        ImageView statusImg = (ImageView) holder.getView(R.id.plan_track_status_img);
        TextView positionTxt = (TextView) holder.getView(R.id.plan_track_position_txt);

        // Access is computed once per bind and captured by the click listener, so a change in
        // entitlement shows only after the row is rebound.
        final boolean canPlay = TrackManager.getInstance().canPlayTrack(course, track);

        if (!canPlay) {
            statusImg.setImageResource(R.mipmap.icon_plan_track_vip);
        } else {
            if (ApiConstants.completeTag.equals(track.getCurrent_status())) {
                statusImg.setImageResource(R.mipmap.icon_plan_track_complete);
            } else if (ApiConstants.currentTag.equals(track.getCurrent_status())) {
                statusImg.setImageResource(R.mipmap.icon_plan_track_complete_ing);
            } else if (ApiConstants.incompleteTag.equals(track.getCurrent_status())) {
                statusImg.setImageResource(R.mipmap.icon_plan_track_no_complete);
            }
        }
        // Layout position is 0-based, so the first row shows "1".
        positionTxt.setText("" + (holder.getLayoutPosition() + 1));
        statusImg.setOnClickListener((view) -> onStatusClick(canPlay, track, view));

    }

    /**
     * 状态图标点击：无权限时弹出提示，否则播放单曲
     */
    private void onStatusClick(boolean canPlay, Track track, View view) {
        if (!canPlay) {
            // mContext must be an AppCompatActivity here, or the cast fails.
            DialogHelper.showPayDialog((AppCompatActivity) mContext, course, track);
        } else {
            if (ApiConstants.completeTag.equals(track.getCurrent_status())) {
                playTrack(track);
            } else if (ApiConstants.currentTag.equals(track.getCurrent_status())) {
                playTrack(track);
            } else if (ApiConstants.incompleteTag.equals(track.getCurrent_status())) {
                // Incomplete tracks cannot be played ahead of their turn; tapping one only shows a
                // long toast.
                ToastUtil.showLongToast("你不能快进你的人生哦");
            }
        }
    }

    /**
     * 播放当前课时
     */
    public void playCurrentTrack() {
        if (getData() == null) {
            return;
        }
        Track track;
        // Only the first track tagged current is handled, and the loop breaks after it whether
        // playback starts or the pay dialog opens. If no track is tagged current, nothing happens.
        for (int i = 0; i < getData().size(); i++) {
            track = getData().get(i);
            if (ApiConstants.currentTag.equals(track.getCurrent_status())) {
                if (!TrackManager.getInstance().canPlayTrack(course, track)) {
                    DialogHelper.showPayDialog((AppCompatActivity) mContext, course, track);
                } else {
                    playTrack(track);
                }
                break;
            }
        }

    }

    private void playTrack(Track track) {
        boolean isContinue = PlayerController.getInstance().isCurrentTrackPaused(track.getId());
        boolean isPlaying = PlayerController.getInstance().isCurrentTrackPlaying(track.getId());
        // A paused track resumes where it stopped, and a track that is neither paused nor playing
        // starts fresh. A track already playing is left untouched. In every case the player screen
        // opens.
        if (isContinue) {
            PlayerController.getInstance().resumePlayback();
        } else if (!isPlaying) {
            PlayerController.getInstance().startTrack(track, true);
        }

        PlayAudioActivity.start(mContext);
    }

}
