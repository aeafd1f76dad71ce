package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface DailyContract {
    interface IDailyPresenter {

    }

    interface IDailyView extends BaseMvpView {
        /**
         * Typed Object, so the compiler checks nothing here; implementers must test the runtime
         * type before casting.
         */
        void showDaily(Object obj);
    }
}
