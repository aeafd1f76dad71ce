/*
 * Pairs one chat load, keyed by id, type and index with a cache flag, with a view callback that
 * receives a ChatBean.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.ChatBean;

public interface RadioListContract {
    interface IChatPresenter {
        void loadChat(int id, int type, int index, boolean cache);
    }

    interface IChatView extends BaseMvpView {
        void showChat(ChatBean chatBean);
    }
}
