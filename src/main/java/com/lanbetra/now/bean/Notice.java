/*
 * Carries one page of the user's messages: the numbers count and page, and a list of ListBean
 * entries, each one message with its text, time, read flag, type and link. Every field is plain
 * storage with a getter and setter and no checks, so any field left unset stays null or 0.
 */
package com.lanbetra.now.bean;

import java.util.List;

/**
 * One page of the user's messages (user/message/{page}/{num}).
 */
public class Notice {
    /**
     * count is stored on its own; nothing here ties it to list.size(), so the two can differ.
     */
    private int count;
    /**
     * The page number as given; no range is enforced, so 0 or a negative value passes through
     * unchanged.
     */
    private int page;
    /**
     * Null, not empty, until setList runs; check before iterating.
     */
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so an entry can be created and used without a Notice instance.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String content;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String created_at;
        /**
         * An int rather than a boolean, so any number the source sends is kept as it is.
         */
        private int is_look;
        private String type;
        private int public_id;
        private String url;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getIs_look() {
            return is_look;
        }

        public void setIs_look(int is_look) {
            this.is_look = is_look;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getPublic_id() {
            return public_id;
        }

        public void setPublic_id(int public_id) {
            this.public_id = public_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
