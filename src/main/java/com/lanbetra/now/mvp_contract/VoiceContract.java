package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface VoiceContract {
    interface IVoicePresenter {

    }

    interface IVoiceView extends BaseMvpView {
        /**
         * The single boolean contentUpdate is all this callback carries.
         */
        void showVoiceState(boolean contentUpdate);
    }
}
