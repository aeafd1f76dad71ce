/*
 * Pairs a login by account and SMS code with view callbacks that reset the verify code or show an
 * error text.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface VerifyContract {
    interface IVerifyPresenter {
        void login(String account, String smscode);
    }

    interface IVerifyView extends BaseMvpView {
        void resetVerifyCode();

        void showVerifyError(String text);
    }
}
