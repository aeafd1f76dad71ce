/*
 * Pairs four presenter loads, for chat, comments, likes and like status, with view callbacks for a
 * ChatBean, a CommentCourse, a RadioLike and an int like count. The nested names IChatPresenter
 * and IChatView repeat those in RadioListContract, so references must be qualified by the outer
 * interface.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.ChatBean;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.bean.RadioLike;

public interface RadioPlayContract {
    interface IChatPresenter {
        void loadChat(int id, int type, int index, boolean cache);
        void loadComments(int replyId, int contentId, int pageIndex, int pageSize);
        void loadRadioLike(int sectionId);
        void loadLikeStatus(int sectionId);
    }

    interface IChatView extends BaseMvpView {
        void showLikeCount(int count);
        void showRadioLike(RadioLike like);

        void showPlayChat(ChatBean chat);
        void showRadioComment(CommentCourse comment);
    }
}
