/*
 * Shows a course's tracks in a RecyclerView, keeps only the tracks whose isTrackCn is true, and
 * styles each row from player, access, cache and completion state. setTracks and setCompletedIds
 * store new data and refresh all rows. onCreateViewHolder inflates item_track and binds the
 * ViewHolder fields through ButterKnife. onBindViewHolder hands each row to bindViewHolder, which
 * fills in the text, picks playing, paused or idle styling and records the track's position in
 * trackIndexMap. getTrackIndex reads that map, so it knows only tracks whose rows have been bound
 * at least once, and a row tap requires a listener from setOnItemClickListener.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.download.DownLoadManager;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CacheManager;
import com.lanbetra.now.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TrackAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createItemViewHolder returns this adapter's ViewHolder.
        bindViewHolder((ViewHolder) viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }

    private LayoutInflater inflater;
    private List<Track> tracks;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int itemCount;

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }
    /** 缓存字段，key:track对应的id，value:track的索引 */
    private HashMap<String, Integer> trackIndexMap;
    /**
     * Ids of completed tracks; when this is null, no row shows the completed mark.
     */
    private Set<Integer> completedIds;
    private Course course;

    public TrackAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        trackIndexMap = new HashMap<>();
    }

    public void setTracks(List<Track> tracks,Course course){
        // A null list is ignored, and the previous rows and course stay in place.
        if (tracks == null) return;

        // Row positions index this filtered list, not the caller's list. For example, input [A, B,
        // C] where only B has isTrackCn false gives A at position 0 and C at position 1.
        List<Track> trackCn = new ArrayList<>();
        for (int i=0;i<tracks.size();i++){
            Track track = tracks.get(i);
            if (track.isTrackCn()){
                trackCn.add(track);
            }
        }
        this.tracks = trackCn;
        this.course = course;
        notifyDataSetChanged();
    }

    public void setCompletedIds(Set<Integer> completedIds){
        this.completedIds = completedIds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setTracks has been called with a non-null list.
        return tracks != null?(itemCount = tracks.size()):0;
    }

    public TrackAdapter.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_track,null,false);
        return new TrackAdapter.ViewHolder(view);
    }

    /**
     * ViewHolder is an inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * This RelativeLayout field hides RecyclerView.ViewHolder.itemView; code that goes through
         * the base type sees the inflated root instead.
         */
        @BindView(R.id.item_view)
        RelativeLayout itemView;
        @BindView(R.id.track_index)
        TextView trackIndex;
        @BindView(R.id.track_name)
        TextView trackName;
        @BindView(R.id.track_try_txt)
        SuperTextView trackTryTxt;
        @BindView(R.id.track_length_txt)
        TextView trackLengthTxt;
        @BindView(R.id.track_item_rly)
        RelativeLayout trackItemRly;
        @BindView(R.id.playing_view)
        View playingView;
        @BindView(R.id.track_cached_img)
        ImageView trackCachedImg;
        @BindView(R.id.track_complete_txt)
        TextView trackCompleteTxt;
        @BindView(R.id.track_play_img)
        ImageView trackPlayImg;
        @BindView(R.id.track_video_tag_img)
        ImageView tagVideoImg;
        @BindView(R.id.track_play_count_txt)
        TextView playCountTv;
        @BindView(R.id.track_play_count_tv)
        TextView trackPlayCountTv;

        ViewHolder(View view) {
            super(view);
            // Binding runs after super(view), so the fields are looked up inside this row's root
            // view.
            ButterKnife.bind(this,view);
        }
    }

    public void bindViewHolder(TrackAdapter.ViewHolder viewHolder, final int i){
        final Track track = tracks.get(i);
        trackIndexMap.put(track.getId()+"",i);

        // The player singleton is read on each bind, so a row's playing or paused look changes
        // only when the adapter is notified and the row is rebound.
        boolean isPlaying = PlayerController.getInstance().isCurrentTrackPlaying(track.getId());
        boolean isPause = PlayerController.getInstance().isCurrentTrackPaused(track.getId());

        // Numbering shown to the user starts at 1: position 0 displays "1".
        viewHolder.trackIndex.setText((i+1) + "");
        viewHolder.trackName.setText(track.getTitle());

        viewHolder.trackPlayCountTv.setText(track.getSectionPlayCount());

        int length = track.getMain_duration();
        String lenthStr = TimeUtils.formatTime(context,length);
        viewHolder.trackLengthTxt.setText(lenthStr);
        //试听标签
        if (TrackManager.getInstance().isPlayRestricted(course,track)){
            viewHolder.trackTryTxt.setVisibility(View.VISIBLE);
        }else{
            viewHolder.trackTryTxt.setVisibility(View.GONE);
        }
        // 已缓存的音频交给下载管理
        if (CacheManager.getInstance().getCache().isCached(track.getUrl())){
            DownLoadManager.getInstance().addDownLoad(track,CacheManager.getInstance().getCache().getCachedUrl(track.getUrl()));
        }

        // The lambda captures the position from bind time, so a click reports that position until
        // the row is bound again.
        viewHolder.trackItemRly.setOnClickListener(view->dispatchClick(i,track,view));
        // The states are checked in order: playing, then paused, then the two idle cases. Playing
        // and paused both highlight the title and hide the completed mark, while both idle
        // branches give the title color to updateCompleteState and apply identical styling.
        if (isPlaying){
            viewHolder.playingView.setVisibility(View.VISIBLE);
            viewHolder.trackName.setTextColor(context.getResources().getColor(R.color.main_color));
            viewHolder.trackPlayImg.setImageResource(R.mipmap.icon_play_track_playing);
            viewHolder.trackCompleteTxt.setVisibility(View.GONE);
        }else if (isPause){
            viewHolder.playingView.setVisibility(View.VISIBLE);
            viewHolder.trackCompleteTxt.setVisibility(View.GONE);
            viewHolder.trackName.setTextColor(context.getResources().getColor(R.color.main_color));
            viewHolder.trackPlayImg.setImageResource(R.mipmap.icon_track_pause);
        }else if (TrackManager.getInstance().canPlayTrack(course,track)){
            viewHolder.playingView.setVisibility(View.GONE);
            // updateCompleteState replaces this color right away, because both of its branches set
            // the title color.
            viewHolder.trackName.setTextColor(context.getResources().getColor(R.color.black_50));
            updateCompleteState(viewHolder,track);
            viewHolder.trackPlayImg.setImageResource(R.mipmap.icon_track_pause);
        }else {
            viewHolder.trackName.setTextColor(context.getResources().getColor(R.color.black_50));
            viewHolder.playingView.setVisibility(View.GONE);
            updateCompleteState(viewHolder,track);
            viewHolder.trackPlayImg.setImageResource(R.mipmap.icon_track_pause);
        }
        //视频课加标签
        if (!TextUtils.isEmpty(track.getVideo_url())){
            viewHolder.tagVideoImg.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tagVideoImg.setVisibility(View.GONE);
        }
    }

    private void dispatchClick(int i, Track track, View view){
        // A listener must be set before any row is tapped; the tap passes on the bound position
        // and its Track.
        onItemClickListener.onClick(i, track);
    }

    private void updateCompleteState(TrackAdapter.ViewHolder viewHolder,Track track){
        // The completed mark needs a logged-in user, a non-null set and the track's id in that
        // set. Otherwise the mark is hidden and the default title color applies.
        if (UserManager.getInstance().isLoggedIn() && completedIds!=null && completedIds.contains(track.getId())){
            viewHolder.trackCompleteTxt.setVisibility(View.VISIBLE);
            viewHolder.trackName.setTextColor(context.getResources().getColor(R.color.color_track_complete));
        }else {
            viewHolder.trackCompleteTxt.setVisibility(View.GONE);
            viewHolder.trackName.setTextColor(context.getResources().getColor(R.color.color_track_default));
        }
    }

    public int getTrackIndex(String trackId){
        // Returns -1 for an id that has never been bound, for example a track whose row has not
        // yet been shown.
        Integer index = trackIndexMap != null ?trackIndexMap.get(trackId):null;
        return index == null?-1:index;
    }
}
