/*
 * Loads one chat detail for the radio list screen through the shared ChatDetailLoader singleton
 * and shows it through showChat. The current view is passed to the loader along with the four
 * request arguments. Errors are dropped.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.ChatBean;
import com.lanbetra.now.manager.ChatDetailLoader;
import com.lanbetra.now.mvp_contract.RadioListContract;
import com.lanbetra.now.net.ApiCallback2;

public class RadioListPresenter extends MvpBasePresenter<RadioListContract.IChatView>
        implements RadioListContract.IChatPresenter {

    @Override
    public void loadChat(int id, int type, int index, boolean cache) {
        ChatDetailLoader.getInstance().loadChatDetail(getView(), id, type, index, cache,
                new ApiCallback2<BaseResult<ChatBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ChatBean> beanBaseResult) {
                        // The view is read again on success because the callback can arrive after
                        // the screen has detached. onError below is empty, so a failure leaves the
                        // view unchanged.
                        if (getView() != null)
                            getView().showChat(beanBaseResult.getResult());
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }
}
