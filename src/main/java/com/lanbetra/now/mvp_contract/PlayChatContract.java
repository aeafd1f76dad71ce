/*
 * Declares empty presenter and view interfaces; the view only inherits BaseMvpView.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface PlayChatContract {
    interface IPlayChatPresenter {

    }

    interface IPlayChatView extends BaseMvpView {

    }
}
