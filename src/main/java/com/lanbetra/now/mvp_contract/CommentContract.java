/*
 * Declares one comment submission with eight values, and a view callback that reports a boolean
 * together with comment_like and course_id.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface CommentContract {
    interface ICommentPresenter {
        /**
         * Every argument except content is an int, so swapped ids still compile; callers must keep
         * this exact order.
         */
        void submitComment(int courseId, int sectionId, int planId, int parentId, String content, int score, int img_id, int isOpen);
    }

    interface ICommentView extends BaseMvpView {
        void showCommentState(boolean add, int comment_like, int course_id);
    }
}
