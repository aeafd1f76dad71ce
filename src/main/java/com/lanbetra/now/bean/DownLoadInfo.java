/*
 * Describes one download record, stored in the xUtils database table DownLoadInfo through its
 * @Column fields: source url, file name and size, a break point, state, error code, local path and
 * checksum. Besides accessors it maps errorCode to a localized message, builds the local file path
 * from fileName, and marks a finished download by setting state to 5. It also holds an xUtils
 * HttpHandler for the file transfer, set and read through setHandler and getHandler.
 */
package com.lanbetra.now.bean;

import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.common.StoragePaths;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.Serializable;

@Table(name = "DownLoadInfo")
public class DownLoadInfo implements Serializable {
    /**
     * Column names in the annotations, not the Java field names, are what the table uses; for
     * example trackId is stored as track_id and fileName as file_name.
     */
    @Column(column = "_id")
    private String _id;
    @Column(column = "track_id")
    private String trackId;
    @Column(column = "url")
    private String url;
    @Column(column = "file_name")
    private String fileName;
    @Column(column = "file_size")
    private long fileSize; //总大小
    @Column(column = "break_point")
    private long breakPoint;

    /**
     * The column is declared with a default of 4, while the Java field itself starts at 0 until it
     * is set; setStateSuccess writes 5.
     */
    @Column(column = "state", defaultValue = "4")
    private int state;
    @Column(column = "level")
    private int level;
    @Column(column = "error_code")
    private int errorCode;
    @Column(column = "file_path")
    private String filePath;
    @Column(column = "md5")
    private String md5;
    @Column(column = "name")
    private String name;
    @Column(column = "cat_id")
    private String cat_id;
    /**
     * r_01 through r_05 are stored as plain text columns; nothing here touches them except their
     * accessors and toString.
     */
    @Column(column = "r_01")
    private String r_01;
    @Column(column = "r_02")
    private String r_02;
    @Column(column = "r_03")
    private String r_03;
    @Column(column = "r_04")
    private String r_04;
    @Column(column = "r_05")
    private String r_05;

    private HttpHandler<File> handler;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getBreakPoint() {
        return breakPoint;
    }

    public void setBreakPoint(long breakPoint) {
        this.breakPoint = breakPoint;
    }

    // 下载状态：5 为下载完成
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    /**
     * Starts from the network-download message, then overrides it for codes 100 (sd_card_error)
     * and 102 (url_error); 101 sets the same network message explicitly, and any other code,
     * including the initial 0, keeps the default. Strings come from the application instance
     * returned by App.getInstance(), so they follow its current resources.
     */
    public String getErrorMessage() {
        String errorMessage = App.getInstance().getString(R.string.net_error_download);
        switch (errorCode) {
            case 100:
                errorMessage = App.getInstance().getString(R.string.sd_card_error);
                break;
            case 101:
                errorMessage = App.getInstance().getString(R.string.net_error_download);
                break;
            case 102:
                errorMessage = App.getInstance().getString(R.string.url_error);
                break;
        }
        return errorMessage;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    /**
     * Concatenates StoragePaths.getMusicPath(), fileName and ".mp3" with no separator added, so
     * fileName must be set first and the music path must end with its own separator; a fileName of
     * "abc" gives the music path followed by "abc.mp3", and a null fileName gives "null.mp3".
     */
    public void createFilePathFormId() {
        this.filePath = StoragePaths.getMusicPath() + getFileName() + ".mp3";
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * Writes the same 5 that the comment on getState marks as finished; this method changes only
     * the field in memory.
     */
    public void setStateSuccess() {
        this.state = 5;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getR_01() {
        return r_01;
    }

    public void setR_01(String r_01) {
        this.r_01 = r_01;
    }

    public String getR_02() {
        return r_02;
    }

    public void setR_02(String r_02) {
        this.r_02 = r_02;
    }

    public String getR_03() {
        return r_03;
    }

    public void setR_03(String r_03) {
        this.r_03 = r_03;
    }

    public String getR_04() {
        return r_04;
    }

    public void setR_04(String r_04) {
        this.r_04 = r_04;
    }

    public String getR_05() {
        return r_05;
    }

    public void setR_05(String r_05) {
        this.r_05 = r_05;
    }

    /**
     * Includes the handler, so the output also depends on HttpHandler's own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DownLoadInfo{");
        sb.append("_id='").append(_id).append('\'');
        sb.append(", trackId='").append(trackId).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", fileSize=").append(fileSize);
        sb.append(", breakPoint=").append(breakPoint);
        sb.append(", state=").append(state);
        sb.append(", level=").append(level);
        sb.append(", errorCode=").append(errorCode);
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", md5='").append(md5).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", cat_id='").append(cat_id).append('\'');
        sb.append(", r_01='").append(r_01).append('\'');
        sb.append(", r_02='").append(r_02).append('\'');
        sb.append(", r_03='").append(r_03).append('\'');
        sb.append(", r_04='").append(r_04).append('\'');
        sb.append(", r_05='").append(r_05).append('\'');
        sb.append(", handler=").append(handler);
        sb.append('}');
        return sb.toString();
    }
}
