/*
 * Pairs a collect toggle, keyed by id and collectType, with a view callback that receives a
 * boolean like state.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface TrackAddLikeContract {
    interface ITrackAddLikePresenter {
        void toggleCollect(int id, int collectType);
    }

    interface ITrackAddLikeView extends BaseMvpView {
        void showLikeState(boolean likeState);
    }
}
