/*
 * Declares empty presenter and view interfaces; the view adds nothing beyond BaseMvpView.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface PlayCompleteContract {
    interface IPlayCompletePresenter {

    }

    interface IPlayCompleteView extends BaseMvpView {

    }
}
