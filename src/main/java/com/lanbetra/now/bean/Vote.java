/*
 * Describes one vote question with its counters, the user's voted flag, an html_url and a list of
 * OptionsItemBean choices, each an id with its text. All fields are plain storage; nothing here
 * links is_vote, join_users_num or the options to one another.
 */
package com.lanbetra.now.bean;

import java.util.List;

/**
 * A vote question of the practice page (get_vote_list).
 */
public class Vote {
    private int id;
    private String title;
    /**
     * A plain int; no date arithmetic happens here, and 0 or a negative value is kept as given.
     */
    private int has_end_days;
    /**
     * A boolean, so it reads false until set, which cannot be told apart from a real "not voted".
     */
    private boolean is_vote;
    private int join_users_num;
    private String html_url;
    /**
     * Null, not empty, until setOptions_item runs; check before iterating.
     */
    private List<OptionsItemBean> options_item;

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

    public int getHas_end_days() {
        return has_end_days;
    }

    public void setHas_end_days(int has_end_days) {
        this.has_end_days = has_end_days;
    }

    public boolean isIs_vote() {
        return is_vote;
    }

    public void setIs_vote(boolean is_vote) {
        this.is_vote = is_vote;
    }

    public int getJoin_users_num() {
        return join_users_num;
    }

    public void setJoin_users_num(int join_users_num) {
        this.join_users_num = join_users_num;
    }

    public String getHtml_url() {
        return html_url;
    }

    public void setHtml_url(String html_url) {
        this.html_url = html_url;
    }

    public List<OptionsItemBean> getOptions_item() {
        return options_item;
    }

    public void setOptions_item(List<OptionsItemBean> options_item) {
        this.options_item = options_item;
    }

    /**
     * Static nested, so an option can be created without a Vote; its id is a separate field from
     * the Vote's id.
     */
    public static class OptionsItemBean {
        private int id;
        private String option_text;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOption_text() {
            return option_text;
        }

        public void setOption_text(String option_text) {
            this.option_text = option_text;
        }
    }
}
