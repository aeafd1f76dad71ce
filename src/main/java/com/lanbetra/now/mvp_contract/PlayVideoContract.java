/*
 * Declares an empty presenter and a view with callbacks for CommentCourse data, a boolean add
 * state and a player reset.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.CommentCourse;

public interface PlayVideoContract {
    interface IPlayVideoPresenter {

    }

    interface IPlayVideoView extends BaseMvpView {
        void showCourseComment(CommentCourse comments);
        void showVideoState(boolean add);
        void resetPlayer();
    }
}
