/*
 * Pairs a welcome check that takes no arguments with view callbacks for welcome info, given as two
 * ints and a userId, and for a CheckDeviceEntity.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.CheckDeviceEntity;

public interface WelcomeContract {
    interface IWelcomePresenter {
        void checkWelcome();
    }

    interface IWelcomeView extends BaseMvpView {
        void showWelcomeInfo(int info_version, int login_first, String userId);
        void showDeviceCheck(CheckDeviceEntity checkDevice);
    }
}
