/*
 * Holds a page of course comments by extending ChatCommentEntity, and defines Comment for one
 * top-level comment, with CommentBean for each reply preview inside it. The static getComment
 * builds a Comment locally from the current user held by UserManager. Comment carries its text in
 * the field comment, while CommentBean carries it in content.
 */
package com.lanbetra.now.bean;

import android.text.TextUtils;

import com.lanbetra.now.manager.UserManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One page of course comments (newcomment/{page}/{count}): count, page, hot and list come from
 * ChatCommentEntity.
 */
public class CommentCourse extends ChatCommentEntity {

    /**
     * Builds the comment that the current user has just posted, so that it can be shown before the
     * list is loaded again: the server's id, the text, the user's name and avatar, and the time now.
     */
    public static Comment getComment(int id, String content) {
        Comment comment = new Comment();
        comment.setId(id);
        comment.setComment(content);
        String userId = UserManager.getInstance().getUserId();
        // The user id is a string and is parsed only when it is non-empty and all digits, so a
        // missing or non-numeric id leaves user_id at 0. A digit string too long for an int still
        // makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId)) {
            comment.setUser_id(Integer.parseInt(userId));
        }
        // With no current user, nickname and avatar stay null, and the comment is still returned.
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            comment.setNickname(user.getNickname());
            comment.setAvatar(user.getAvatar());
        }
        // Takes the time from the device clock in the default locale, and builds a new
        // SimpleDateFormat on each call, so no formatter is shared between calls.
        comment.setCreated_at(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        // Starts with an empty, modifiable reply list rather than null, so callers can read its
        // size or add to it at once. course_id, zan_num, replay_count and is_manage stay 0, and
        // is_zan stays false.
        comment.setComment_list(new ArrayList<Comment.CommentBean>());
        return comment;
    }

    /**
     * One top-level comment. replay_count is an int kept alongside comment_list, and nothing here
     * ties the list's size to that count.
     */
    public static class Comment {
        private int id;
        private int user_id;
        private int course_id;
        private String nickname;
        private String avatar;
        private String pendant;
        private String comment;
        private String created_at;
        private int zan_num;
        private boolean is_zan;
        private int is_manage;
        private int replay_count;
        private List<CommentBean> comment_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPendant() {
            return pendant;
        }

        public void setPendant(String pendant) {
            this.pendant = pendant;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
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

        public int getReplay_count() {
            return replay_count;
        }

        public void setReplay_count(int replay_count) {
            this.replay_count = replay_count;
        }

        public List<CommentBean> getComment_list() {
            return comment_list;
        }

        public void setComment_list(List<CommentBean> comment_list) {
            this.comment_list = comment_list;
        }

        /**
         * A reply preview carries only three fields: a name, the text in content, and the int
         * is_manage.
         */
        public static class CommentBean implements Serializable {
            private String nickname;
            private String content;
            private int is_manage;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getIs_manage() {
                return is_manage;
            }

            public void setIs_manage(int is_manage) {
                this.is_manage = is_manage;
            }
        }
    }
}
