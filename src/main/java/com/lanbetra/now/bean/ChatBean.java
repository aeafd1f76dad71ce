/*
 * Holds one Course as detail, a total count and a list of Track entries through plain accessors;
 * toString prints each part through its own toString.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a ChatBean also serializes detail and each Track in list when present, so those
 * types must be serializable or writing throws NotSerializableException.
 */
public class ChatBean implements Serializable {

    private Course detail;
    private int all_count;
    private List<Track> list;

    public Course getDetail() {
        return detail;
    }

    public void setDetail(Course t) {
        this.detail = t;
    }

    public int getAll_count() {
        return all_count;
    }

    public void setAll_count(int all_count) {
        this.all_count = all_count;
    }

    public List<Track> getList() {
        return list;
    }

    public void setList(List<Track> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChatBean{");
        sb.append("detail=").append(detail);
        sb.append(", all_count=").append(all_count);
        sb.append(", list=").append(list);
        sb.append('}');
        return sb.toString();
    }
}
