/*
 * Holds today's voice as received and converts it into a Track for the player. voiceToTrack builds
 * a new Track on each call with type voice, copying title, voice_url as url, background_url as
 * play background, and the share link. Unlike the daily conversion, it sets only the track's id,
 * not audio_id or course_id. play_date, thumb_url, thinking_content and the share title and
 * description stay on this bean.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

/**
 * Today's voice (get_today_voice). It plays as a Track of type voice whose id is voiceId.
 */
public class DayVoice implements Serializable {
    /**
     * id is separate from voiceId, and only voiceId becomes the track's id.
     */
    private int id;
    private int voiceId;
    private String title;
    private String voice_url;
    /**
     * play_date is kept as the string received, with no parsing here.
     */
    private String play_date;
    private String background_url;
    private String why_everyday_listen_detail;
    private String thinking_content;
    private String share_title;
    private String share_description;
    private String share_button_url;
    private String thumb_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getPlay_date() {
        return play_date;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getWhy_everyday_listen_detail() {
        return why_everyday_listen_detail;
    }

    public void setWhy_everyday_listen_detail(String why_everyday_listen_detail) {
        this.why_everyday_listen_detail = why_everyday_listen_detail;
    }

    public String getThinking_content() {
        return thinking_content;
    }

    public void setThinking_content(String thinking_content) {
        this.thinking_content = thinking_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public String getShare_button_url() {
        return share_button_url;
    }

    public void setShare_button_url(String share_button_url) {
        this.share_button_url = share_button_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    /**
     * Returns a fresh Track on each call, so edits to it do not reach this bean. Track fields not
     * set here keep their defaults.
     */
    public Track voiceToTrack() {
        Track track = new Track();
        track.setId(voiceId);
        track.setType("voice");
        track.setTitle(title);
        track.setUrl(voice_url);
        track.setPlay_background_img(background_url);
        track.setShare_button_url(share_button_url);
        return track;
    }
}
