package com.lanbetra.now.bean;

/**
 * A red-dot marker of a tab or an explore entry (get_new_remind).
 */
public class ReadPoint {
    private int id;
    private String tab_bar;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTab_bar() {
        return tab_bar;
    }

    public void setTab_bar(String tab_bar) {
        this.tab_bar = tab_bar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
