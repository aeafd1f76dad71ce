/*
 * Holds one explore row as plain fields: an id, a title and a type, two display flags, and a list
 * of items, with getters and setters and no logic.
 */
package com.lanbetra.now.bean;

import java.util.List;

/**
 * One row of the explore home (get_discover_home/recommen). data holds the raw items, parsed by
 * the type of the row.
 */
public class FoundDataBean {
    private int id;
    private String title;
    private String type;
    /**
     * Both flags are booleans with getters named isIsshow_title and isIsshow_more, because the
     * field names already begin with is.
     */
    private boolean isshow_title;
    private boolean isshow_more;
    /**
     * Elements are typed Object, so callers cast or convert each item themselves.
     */
    private List<Object> data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIsshow_title() {
        return isshow_title;
    }

    public void setIsshow_title(boolean isshow_title) {
        this.isshow_title = isshow_title;
    }

    public boolean isIsshow_more() {
        return isshow_more;
    }

    public void setIsshow_more(boolean isshow_more) {
        this.isshow_more = isshow_more;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
