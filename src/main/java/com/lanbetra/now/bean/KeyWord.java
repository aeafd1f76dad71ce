/*
 * Holds one suggested search keyword as a single string, null until setKeyword assigns it.
 */
package com.lanbetra.now.bean;

/**
 * A suggested search keyword (search/keyword).
 */
public class KeyWord {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
