/*
 * Binds the play chat view to MvpBasePresenter and its contract without adding any behaviour of
 * its own.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.mvp_contract.PlayChatContract;

public class PlayChatPresenter extends MvpBasePresenter<PlayChatContract.IPlayChatView> implements PlayChatContract.IPlayChatPresenter {
}
