/*
 * Declares an empty presenter and a view that receives a MineUserInfo and an int unread state.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.MineUserInfo;

public interface MineContract {
    interface IMinePresenter {

    }

    interface IMineView extends BaseMvpView {
        void showMineUserInfo(MineUserInfo userInfo);
        void showUnreadCount(int unreadState);
    }
}
