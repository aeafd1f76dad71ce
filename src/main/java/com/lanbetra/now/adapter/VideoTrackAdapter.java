/*
 * List adapter that shows video tracks by title and highlights the track whose id equals
 * currentTrackId. setTracks and setCurrentTrackId each refresh the whole list. getView reuses
 * convertView and the ViewHolder stored as its tag, so ButterKnife binding runs once for each
 * inflated row.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.R;
import com.lanbetra.now.bean.Track;

import java.util.List;

public class VideoTrackAdapter extends BaseAdapter{

    private Context context;
    private List<Track> tracks;
    /**
     * The starting value is 0, so a track with id 0 is highlighted before any call to
     * setCurrentTrackId.
     */
    private int currentTrackId = 0;

    public VideoTrackAdapter(Context context){
        this.context = context;
    }

    public void setTracks(List<Track> tracks){
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    public void setCurrentTrackId(int currentTrackId){
        this.currentTrackId = currentTrackId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tracks == null?0:tracks.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check, so callers must ask only for positions below
        // getCount.
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_video_track_item,null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the tag so that recycled rows can skip the view lookup.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Track track = tracks.get(position);
        holder.trackName.setText(track.getTitle());

        // Both branches set a color, so a recycled row never keeps the previous row's highlight.
        if (currentTrackId == track.getId()){
            holder.trackName.setTextColor(context.getResources().getColor(R.color.main_color));
        }else{
            holder.trackName.setTextColor(context.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    static class ViewHolder{

        @BindView(R.id.track_name)
        TextView trackName;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
