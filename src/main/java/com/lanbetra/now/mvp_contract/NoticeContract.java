/*
 * Declares an empty presenter and a view that takes a Notice with a boolean record, plus a
 * separate boolean named toMemberPage.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.Notice;

public interface NoticeContract {
    interface INoticePresenter {

    }

    interface INoticeView extends BaseMvpView {
        void showNotice(boolean record, Notice notice);
        void showNoticeState(boolean toMemberPage);
    }
}
