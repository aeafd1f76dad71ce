/*
 * Carries one category as an int id and a title string, with getters and setters and no other
 * logic.
 */
package com.lanbetra.now.bean;

/**
 * A college category tab (get_college_category/{id}).
 */
public class CollegeType {
    private int id;
    private String title;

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
}
