package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface CommentContract {
    interface ICommentPresenter {

    }

    interface ICommentView extends BaseMvpView {
        /**
         * Both trailing parameters are ints, so swapping comment_like and course_id still
         * compiles; keep the order.
         */
        void showCommentState(boolean add, int comment_like, int course_id);
    }
}
