/*
 * Holds one comment together with a page of its replies. comment reuses CommentCourse.Comment for
 * the parent, count is an int kept beside the list, and list holds ListBean entries, one per
 * reply. ListBean differs from CommentCourse.Comment: its text is in content rather than comment,
 * it has no reply list of its own, and it adds fields such as uid, rid, fid and fnickname. Every
 * type here is a plain bean with getters and setters and no logic.
 */
package com.lanbetra.now.bean;

import java.util.List;

/**
 * A comment with one page of its replies (newcomment_more/{commentId}/{page}/{count}).
 */
public class CommentComment {
    /**
     * Same type as the entries of a comment page, so code written for CommentCourse.Comment can
     * handle the parent read here.
     */
    private CommentCourse.Comment comment;
    /**
     * count is stored apart from list and is never checked against the list's size.
     */
    private int count;
    private List<ListBean> list;

    public CommentCourse.Comment getComment() {
        return comment;
    }

    public void setComment(CommentCourse.Comment comment) {
        this.comment = comment;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One reply. Its ids are ints, and created_at is kept as the string received, with no parsing
     * here.
     */
    public static class ListBean {
        private int id;
        private int uid;
        private int rid;
        private int fid;
        private int user_id;
        private int course_id;
        private int comment_id;
        private String nickname;
        private String fnickname;
        private String avatar;
        private String content;
        private String created_at;
        private int zan_num;
        /**
         * is_zan is a boolean read through isIs_zan, while is_manage below is an int, so code that
         * tests it compares numbers.
         */
        private boolean is_zan;
        private int is_manage;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public int getComment_id() {
            return comment_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFnickname() {
            return fnickname;
        }

        public void setFnickname(String fnickname) {
            this.fnickname = fnickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public int getZan_num() {
            return zan_num;
        }

        public void setZan_num(int zan_num) {
            this.zan_num = zan_num;
        }

        public boolean isIs_zan() {
            return is_zan;
        }

        public void setIs_zan(boolean is_zan) {
            this.is_zan = is_zan;
        }

        public int getIs_manage() {
            return is_manage;
        }

        public void setIs_manage(int is_manage) {
            this.is_manage = is_manage;
        }
    }
}
