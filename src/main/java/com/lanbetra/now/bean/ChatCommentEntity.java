/*
 * Carries a paged set of comments: a count, a page number, a hot list and a regular list of
 * CommentCourse.Comment, and implements Parcelable so it can travel in Android parcels. Only count
 * and page are written and read back; the two lists are not parcelled, so a copy made through
 * CREATOR holds null lists.
 */
package com.lanbetra.now.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatCommentEntity implements Parcelable {
    private int count;
    private int page;
    private List<CommentCourse.Comment> hot;
    private List<CommentCourse.Comment> list;

    public ChatCommentEntity() {

    }

    /**
     * Reads in the order writeToParcel writes, count then page; adding a field means changing both
     * methods in the same order, or every later read from the parcel shifts.
     */
    protected ChatCommentEntity(Parcel in) {
        count = in.readInt();
        page = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<CommentCourse.Comment> getHot() {
        return hot;
    }

    public void setHot(List<CommentCourse.Comment> hot) {
        this.hot = hot;
    }

    public List<CommentCourse.Comment> getList() {
        return list;
    }

    public void setList(List<CommentCourse.Comment> list) {
        this.list = list;
    }

    public static final Creator<ChatCommentEntity> CREATOR = new Creator<ChatCommentEntity>() {
        @Override
        public ChatCommentEntity createFromParcel(Parcel in) {
            return new ChatCommentEntity(in);
        }

        @Override
        public ChatCommentEntity[] newArray(int size) {
            return new ChatCommentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
        parcel.writeInt(page);
    }
}
