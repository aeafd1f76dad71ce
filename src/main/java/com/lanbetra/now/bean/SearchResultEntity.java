package com.lanbetra.now.bean;

import java.util.List;

/**
 * A group of search results (search_key): a title, a template and its entries.
 */
public class SearchResultEntity {
    public SearchResultEntity() {
    }

    public SearchResultEntity(String title, int show_template, List<ChildEntity> child) {
        this.title = title;
        this.show_template = show_template;
        this.child = child;
    }

    private String title;
    private int show_template;
    private List<ChildEntity> child;

    public String getTitle() {
        return title;
    }

    public int getShow_template() {
        return show_template;
    }

    public List<ChildEntity> getChild() {
        return child;
    }
}
