/*
 * Represents one audio or video section of a course and maps it through xUtils DbUtils annotations
 * to a "Track" table, whose primary key is a supplied id rather than a generated one. Most members
 * are column getters and setters. The rest derive state from other managers: download state and
 * progress come from a DownLoadInfo that DownLoadManager looks up by the id and that is kept in a
 * transient field; free-play access joins the free flag with UserManager's VIP checks; cache state
 * comes from CacheManager, keyed by url. Tracks sort by sequence, and language, en and cn say
 * whether a counterpart in the other language exists.
 */
package com.lanbetra.now.bean;

import com.lanbetra.now.download.DownLoadManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.CacheManager;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 音频/视频  （小节）
 *
 */
@Table(name = "Track")
public class Track implements Serializable, Comparable<Track> {
    /**
     * With no auto-increment, the id must be set before a save. The same id, turned into a string,
     * is the key for the download lookup.
     */
    @Column(column = "_id")
    @Id
    @NoAutoIncrement
    // primary key
    private int id;

    @Column(column = "fore_completed")
    // if true, mark  preview completed.
    private boolean foreCompleted;

    @Column(column = "track_completed")
    // if true, mark track completed.
    private boolean trackCompleted;

    @Column(column = "type")
    private String type;

    @Column(column = "title")
    private String title;

    @Column(column = "course_id")
    private int course_id;

    @Column(column = "sequence")
    private int sequence;

    @Column(column = "url")
    private String url;

    @Column(column = "document_url")
    private String document_url;

    @Column(column = "video_url")
    private String video_url;

    @Column(column = "main_duration")
    private int main_duration;

    @Column(column = "audio_id")
    private int audio_id;

    /**
     * Kept as text; isFree counts only the exact string "true" as free.
     */
    @Column(column = "free")
    private String free;

    /**
     * The Java field is size, but the column is track_size; column names come from the
     * annotations, not the field names.
     */
    @Column(column = "track_size")
    private int size;

    // share img
    @Column(column = "share_img")
    private String shareImg;

    @Column(column = "share_button_status")
    private String share_button_status;

    @Column(column = "share_button_url")
    private String share_button_url;


    /**
     * Raw count, turned into display text by getSectionPlayCount.
     */
    @Column(column = "section_play_count")
    private int section_play_count;

    @Column(column = "resource_type")
    private String resource_type;

    @Column(column = "created_at")
    private String created_at;

    @Column(column = "update_date")
    private String update_date;


    @Column(column = "main_length")
    private String main_length;

    @Column(column = "play_background_img")
    private String play_background_img;

    /**
     * The detail_* fields map to columns with a track_radio_detail_ prefix, so the field and
     * column names differ.
     */
    @Column(column = "track_radio_detail_title")
    private String detail_title;

    @Column(column = "track_radio_detail_content")
    private String detail_content;

    @Column(column = "track_radio_detail_url")
    private String detail_url;

    @Column(column = "current_status")
    private String current_status;

    @Column(column = "language")
    private String language;

    /**
     * Read by isHasEn and isHasCn, where only a value above zero counts as having a counterpart.
     */
    @Column(column = "en")
    private int en;

    @Column(column = "cn")
    private int cn;

    @Column(column = "section_quotes")
    private String section_quotes;

    public String getSection_quotes() {
        return section_quotes;
    }

    public void setSection_quotes(String section_quotes) {
        this.section_quotes = section_quotes;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getCn() {
        return cn;
    }

    public void setCn(int cn) {
        this.cn = cn;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getMain_length() {
        return main_length;
    }

    public void setMain_length(String main_length) {
        this.main_length = main_length;
    }

    public String getPlay_background_img() {
        return play_background_img;
    }

    public void setPlay_background_img(String play_background_img) {
        this.play_background_img = play_background_img;
    }

    public int getSection_play_count() {
        return section_play_count;
    }

    public void setSection_play_count(int section_play_count) {
        this.section_play_count = section_play_count;
    }

    public String getDetail_title() {
        return detail_title;
    }

    public void setDetail_title(String detail_title) {
        this.detail_title = detail_title;
    }

    public String getDetail_content() {
        return detail_content;
    }

    public void setDetail_content(String detail_content) {
        this.detail_content = detail_content;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    /**
     * Same scheme as a listener count, but with two decimals. 123456 plays gives 12.3456, shown as
     * "12.35万", and 10000 gives "1.00万". Below 10000 the plain count is returned, such as "9999".
     */
    public String getSectionPlayCount() {
        String count = "";
        if (section_play_count >= 10000) {
            DecimalFormat df = new DecimalFormat(".00");
            double k = (double) section_play_count / 10000;
            count = String.valueOf(df.format(k)) + "万";
        } else {
            count = "" + section_play_count;
        }
        return count;
    }

    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getShare_button_status() {
        return share_button_status;
    }

    public void setShare_button_status(String share_button_status) {
        this.share_button_status = share_button_status;
    }

    public String getShare_button_url() {
        return share_button_url;
    }

    public void setShare_button_url(String share_button_url) {
        this.share_button_url = share_button_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMain_duration() {
        return main_duration;
    }

    public void setMain_duration(int main_duration) {
        this.main_duration = main_duration;
    }

    public int getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(int audio_id) {
        this.audio_id = audio_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDocument_url() {
        return document_url;
    }

    public void setDocument_url(String document_url) {
        this.document_url = document_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public boolean isTrackCompleted() {
        return trackCompleted;
    }

    public void setTrackCompleted(boolean trackCompleted) {
        this.trackCompleted = trackCompleted;
    }

    public boolean isForeCompleted() {
        return foreCompleted;
    }

    public void setForeCompleted(boolean foreCompleted) {
        this.foreCompleted = foreCompleted;
    }

    /**
     * On first use, looks up the download record by the id as a string and keeps it in the
     * transient field. A null result is not kept, so the lookup repeats on each call until a
     * record exists. setContentDownLoadInfo replaces the kept value directly.
     */
    public DownLoadInfo getContentDownLoadInfo() {
        if (contentDownLoadInfo == null) {
            this.contentDownLoadInfo = DownLoadManager.getInstance().getDownLoadInfo("" + this.id);
        }
        return contentDownLoadInfo;
    }

    public void setContentDownLoadInfo(DownLoadInfo contentDownLoadInfo) {
        this.contentDownLoadInfo = contentDownLoadInfo;
    }


    @Transient
    private DownLoadInfo contentDownLoadInfo;

    //获取下载状态
    public int getDownLoadState() {
        // The default 4 is returned when there is no download record or the lookup throws. Any
        // exception is logged and swallowed, so callers always get a number.
        int state = 4;
        try {
            // Calls the getter first so the lazy lookup runs before the field is read directly on
            // the next line.
            if (this.getContentDownLoadInfo() != null) {
                state = this.contentDownLoadInfo.getState();
            }
        } catch (Exception e) {
            Logger.logDebugError("Track", "=== 获取曲目状态失败 ===", e);
        }
        return state;
    }

    public boolean isFree() {
        // Constant-first equals handles a null free value; "TRUE" or "1" also count as not free.
        return "true".equals(free);
    }

    /**
     * Description 是否显示可开启课程
     */
    public boolean isFreePlay() {
        // Short-circuits: the UserManager checks run only when the track is not free, and either
        // isVip2 or isVipForever is enough.
        return isFree() || UserManager.getInstance().isVip2() || UserManager.getInstance().isVipForever();
    }

    /**
     * 获取下载进度
     */
    public int getFileSize() {
        // Returns download progress as a whole percentage rather than a size, or 0 when no
        // download record exists.
        return getContentDownLoadInfo() != null ? checkDownLoadFileSize() : 0;
    }

    /**
     * Reads contentDownLoadInfo directly, so it may run only after getContentDownLoadInfo has
     * returned non-null, as getFileSize ensures.
     */
    private int checkDownLoadFileSize() {
        int pg = 0;
        if (contentDownLoadInfo.getFileSize() != 0L) {
            // The multiplication is done in long before dividing, and the result truncates:
            // breakpoint 512 of size 2048 gives 51200 / 2048 = 25. A zero size skips the division
            // and returns 0.
            pg = (int) (contentDownLoadInfo.getBreakPoint() * 100L / contentDownLoadInfo.getFileSize());
        }
        return pg;
    }

    @Override
    public int compareTo(Track o) {
        // Orders by ascending sequence: sequence 3 sorts before 7 because 3 - 7 is negative, and
        // equal sequences compare as 0.
        return this.getSequence() - o.getSequence();
    }

    /**
     * 判断是否缓存
     */
    public boolean isCached() {
        // The answer depends only on url, not on id or the download record.
        return CacheManager.getInstance().getCache().isCached(this.url);
    }

    public boolean isTrackEn() {
        // Matches the exact lowercase code. A null language makes both isTrackEn and isTrackCn
        // false.
        return "en".equals(getLanguage());
    }

    public boolean isTrackCn() {
        return "cn".equals(getLanguage());
    }

    /**
     * 中文栏目是否有配套 英文版
     */
    public boolean isHasEn() {
        // Both conditions must hold, so an English track with a positive en still returns false.
        return "cn".equals(getLanguage()) && getEn() > 0;
    }

    /**
     * 英文栏目是否有配套 中文版
     */
    public boolean isHasCn() {
        // Mirrors isHasEn: a Chinese track with a positive cn still returns false.
        return "en".equals(getLanguage()) && getCn() > 0;
    }


    @Override
    public String toString() {
        // Prints contentDownLoadInfo as currently held and does not trigger the lazy lookup, so it
        // may show null before any download query.
        return "Track{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", course_id=" + course_id +
                ", sequence=" + sequence +
                ", url='" + url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", document_url='" + document_url + '\'' +
                ", main_duration=" + main_duration +
                ", audio_id=" + audio_id +
                ", free='" + free + '\'' +
                ", size=" + size +
                ", shareImg='" + shareImg + '\'' +
                ", share_button_status='" + share_button_status + '\'' +
                ", share_button_url='" + share_button_url + '\'' +
                ", section_play_count=" + section_play_count +
                ", resource_type='" + resource_type + '\'' +
                ", created_at='" + created_at + '\'' +
                ", update_date='" + update_date + '\'' +
                ", main_length='" + main_length + '\'' +
                ", play_background_img='" + play_background_img + '\'' +
                ", detail_title='" + detail_title + '\'' +
                ", detail_content='" + detail_content + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", current_status='" + current_status + '\'' +
                ", language='" + language + '\'' +
                ", en=" + en +
                ", cn=" + cn +
                ", trackCompleted=" + trackCompleted +
                ", foreCompleted=" + foreCompleted +
                ", contentDownLoadInfo=" + contentDownLoadInfo +
                '}';
    }
}
