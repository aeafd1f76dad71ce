/*
 * Lists the downloaded tracks of one course and lets each row play, pause or resume its track
 * through the shared PlayerController. setCourse stores the course that TrackManager checks in
 * canPlayTrack, and setData stores the tracks; both refresh every row. On bind, the title colour
 * and the play/pause icon come from the player's state at that moment. Clicks on the play icon and
 * on the download_delete_rrl area both go to onPlayClick, which chooses pause, resume or start at
 * click time. The delete icon reports to the child-click listener.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.now.R;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.service.PlayerController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class DownloadTrackAdapter extends BaseRecyclerAdapter<Track> {

    private Context context;
    /**
     * Stays null until setCourse is called and is passed to canPlayTrack unchanged.
     */
    private Course course;

    public DownloadTrackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_download, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    private void bindItem(ItemViewHolder holder, final int position) {
        final Track entity = getItem(position);

        // Player state is read once per bind, so the icons only change when the list is refreshed.
        boolean isCurrentPlay = PlayerController.getInstance().isCurrentTrackPlaying(entity.getId());
        boolean isPausePlay = PlayerController.getInstance().isCurrentTrackPaused(entity.getId());

        TextView downloadName = holder.findView(R.id.download_name, TextView.class);
        downloadName.setText(entity.getTitle());
        ImageView deleteTv = holder.findView(R.id.download_delete, ImageView.class);
        ImageView playImg = holder.findView(R.id.download_play, ImageView.class);
        holder.findView(R.id.download_delete_rrl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Player state is read at the moment of the click, not from bind time.
                onPlayClick(entity, v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        playImg.setOnClickListener(v -> onPlayClick(entity, v));

        // A playing track gets the main colour and a pause icon, and a paused track gets the main
        // colour and a play icon. Every other track gets black_50 and a play icon, so the last two
        // branches look the same whatever canPlayTrack returns.
        if (isCurrentPlay) {
            downloadName.setTextColor(context.getResources().getColor(R.color.main_color));
            playImg.setImageResource(R.mipmap.icon_float_player_pause);
        } else if (isPausePlay) {
            downloadName.setTextColor(context.getResources().getColor(R.color.main_color));
            playImg.setImageResource(R.mipmap.icon_float_player_play);
        } else if (TrackManager.getInstance().canPlayTrack(course, entity)) {
            downloadName.setTextColor(context.getResources().getColor(R.color.black_50));
            playImg.setImageResource(R.mipmap.icon_float_player_play);
        } else {
            downloadName.setTextColor(context.getResources().getColor(R.color.black_50));
            playImg.setImageResource(R.mipmap.icon_float_player_play);
        }

        deleteTv.setOnClickListener(v -> onDeleteClick(entity, v));
    }

    /**
     * If this track is playing it is paused. If it is the paused current track it resumes.
     * Otherwise it starts this track through startTrack(track, true).
     */
    private void playTrack(Context context, Track track, boolean isCurrentPlay, boolean enable) {
        if (isCurrentPlay) {
            PlayerController.getInstance().pausePlayback();
        } else if (PlayerController.getInstance().isCurrentTrackPaused(track.getId())) {
            PlayerController.getInstance().resumePlayback();
        } else {
            PlayerController.getInstance().startTrack(track, true);
        }
    }

    /**
     * A track that fails canPlayTrack ignores the click. The playing flag is read again here
     * rather than taken from bind time.
     */
    private void onPlayClick(Track entity, View v) {
        if (TrackManager.getInstance().canPlayTrack(course, entity)) {
            playTrack(context, entity, PlayerController.getInstance().isCurrentTrackPlaying(entity.getId()), false);
        }
    }

    private void onDeleteClick(Track entity, View view) {
        if (hasItemChildClickListener()) {
            onItemChildClickListener.onClick(R.id.download_delete, entity);
        }
    }

    /**
     * The refresh recomputes each row's playable state against the new course.
     */
    public void setCourse(Course course) {
        this.course = course;
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<Track> data) {
        super.setData(data);
        notifyDataSetChanged();
    }

}
