/*
 * Pairs a collection load that takes no arguments with two view outcomes: one carries a
 * CollectionEntity page, the other takes no data at all.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.CollectionEntity;

public interface CollectContract {
    interface ICollectPresenter {
        void loadCollection();
    }

    interface ICollectView extends BaseMvpView {
        void showCollection(CollectionEntity page);

        void showEmptyCollection();
    }
}
