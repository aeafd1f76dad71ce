/*
 * Pairs a load of a YouzanToken, which takes no arguments, with the view callback that receives
 * that token object.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.YouzanToken;

public interface YouzanContract {

    interface IYouzanPresenter {
        void loadYouzanToken();
    }

    interface IYouzanView extends BaseMvpView {
        void showYouzanToken(YouzanToken token);
    }
}
