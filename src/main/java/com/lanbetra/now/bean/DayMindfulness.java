/*
 * Holds the day's mindfulness audio as received and converts it into a Track for the player.
 * getMindfulnessToTrack builds a new Track on each call, copies title, url, free, duration,
 * background image and share link, and sets all three id fields to daily_id. img, price,
 * coin_price, title_prifix, button_background, share_title and share_description are not copied
 * and stay on this bean only.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

/**
 * The day's mindfulness audio (daily/get). It plays as a Track of type daily whose id is daily_id.
 */
public class DayMindfulness implements Serializable {
    /**
     * id is kept apart from daily_id, and the track never uses it.
     */
    private int id;
    private int daily_id;
    private String title;
    private String title_prifix;
    private String img;
    /**
     * free is a string and is handed to the track unchanged, with no parsing here.
     */
    private String free;
    private float price;
    private float coin_price;
    private int duration;
    /**
     * url has a setter but no getter here, and it is read only inside getMindfulnessToTrack.
     */
    private String url;
    private String playing_background_img;
    private String button_background;
    private String share_title;
    private String share_description;
    private String share_button_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDaily_id() {
        return daily_id;
    }

    public void setDaily_id(int daily_id) {
        this.daily_id = daily_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_prifix() {
        return title_prifix;
    }

    public void setTitle_prifix(String title_prifix) {
        this.title_prifix = title_prifix;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getCoin_price() {
        return coin_price;
    }

    public void setCoin_price(float coin_price) {
        this.coin_price = coin_price;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlaying_background_img() {
        return playing_background_img;
    }

    public void setPlaying_background_img(String playing_background_img) {
        this.playing_background_img = playing_background_img;
    }

    public String getButton_background() {
        return button_background;
    }

    public void setButton_background(String button_background) {
        this.button_background = button_background;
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

    /**
     * Returns a fresh Track, so changes to it do not reach this bean. id and audio_id both take
     * daily_id rather than id, and duration becomes main_duration.
     */
    public Track getMindfulnessToTrack() {
        Track track = new Track();
        track.setId(daily_id);
        track.setAudio_id(daily_id);
        // The play gates look a daily's purchase up by the track's course id.
        track.setCourse_id(daily_id);
        track.setType("daily");
        track.setTitle(title);
        track.setUrl(url);
        track.setFree(free);
        track.setMain_duration(duration);
        track.setPlay_background_img(playing_background_img);
        track.setShare_button_url(share_button_url);
        return track;
    }
}
