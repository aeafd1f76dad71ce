/*
 * Binds tracks into chat-style rows, using the shared player controller to highlight whichever row
 * is the current track. For each row it also registers an already cached copy with the download
 * manager, shows or hides the video tag and the length label, and loads the background image. Row
 * taps go to a listener that the caller sets. The listener is the only state the adapter keeps.
 */
package com.lanbetra.now.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.adapter.base_adapter.BaseRcViewHolder;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.download.DownLoadManager;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CacheManager;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.TimeUtils;

public class RadioChatAdapter extends BaseQuickAdapter<Track, BaseRcViewHolder> {

    private com.lanbetra.now.adapter.OnItemClickListener listener;

    public void setListener(com.lanbetra.now.adapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public RadioChatAdapter() {
        super(R.layout.item_chat_layout);
    }

    @Override
    protected void convert(BaseRcViewHolder holder, Track item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseRcViewHolder holder, final Track item) {
        boolean isPlaying = PlayerController.getInstance().isCurrentTrackPlaying(item.getId());
        boolean isPause = PlayerController.getInstance().isCurrentTrackPaused(item.getId());
        // This runs on every bind, not once per track. Each time a cached row scrolls into view,
        // the track is handed to the download manager again with its cached url.
        if (CacheManager.getInstance().getCache().isCached(item.getUrl())) {
            DownLoadManager.getInstance().addDownLoad(item, CacheManager.getInstance().getCache().getCachedUrl(item.getUrl()) );
        }

        // The setGone flag is true exactly when the track has a non-empty video url.
        if (!TextUtils.isEmpty(item.getVideo_url()))
            holder.setGone(R.id.track_video_tag_img, true);
        else
            holder.setGone(R.id.track_video_tag_img, false);

        ImageView play_img = holder.getView(R.id.item_chat_play_img);

        // A paused current track is styled the same as a playing one, so the highlight stays while
        // playback is paused.
        if (isPlaying || isPause) {
            holder.setTextColor(R.id.item_chat_name_txt, mContext.getResources().getColor(R.color.main_color));
            play_img.setImageResource(R.mipmap.icon_play_track_playing);
        } else {
            holder.setTextColor(R.id.item_chat_name_txt, mContext.getResources().getColor(R.color.black));
            play_img.setImageResource(R.mipmap.icon_track_pause);
        }

        // Whether the length label is shown depends on main_length, but the text itself is
        // formatted from main_duration.
        if (!TextUtils.isEmpty(item.getMain_length())) {
            holder.setGone(R.id.item_chat_length_tv, true);
            holder.setText(R.id.item_chat_length_tv, TimeUtils.formatTime(mContext, item.getMain_duration()));
        } else {
            holder.setGone(R.id.item_chat_length_tv, false);
        }
        holder.setText(R.id.item_chat_count_tv, item.getSectionPlayCount());

        GlideUtils.loadImage(App.getContext(),item.getPlay_background_img(), (ImageView) holder.itemView.findViewById(R.id.item_chat_img));
        holder.setText(R.id.item_chat_name_txt, item.getTitle());
        String created_at = item.getCreated_at();
        // Takes characters 5 to 9, which for a value in the yyyy-MM-dd... form is the MM-dd part.
        // A null value, or one shorter than 10 characters, throws here.
        holder.setText(R.id.item_chat_date_tv, created_at.substring(5, 10));
        holder.getView(R.id.chant_item_view).setOnClickListener(view -> handleClick(holder, item, view));

    }

    /**
     * Passes the holder's position at the moment of the tap. When no listener has been set, the
     * tap does nothing.
     */
    private void handleClick(BaseRcViewHolder holder, Track item, View view) {
        if (listener != null) {
            listener.onClick(holder.getPosition(), item);
        }
    }

}
