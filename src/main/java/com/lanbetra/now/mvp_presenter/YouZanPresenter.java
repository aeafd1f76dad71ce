/*
 * Fetches a token from the server and passes it to the view, with the request bound to the view's
 * lifecycle.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.YouzanToken;
import com.lanbetra.now.mvp_contract.YouzanContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

public class YouZanPresenter extends MvpBasePresenter<YouzanContract.IYouzanView> implements YouzanContract.IYouzanPresenter {

    public YouZanPresenter() {
        super();
    }

    @Override
    public void loadYouzanToken() {
        // onError is not overridden, so a failed request gets BaseObserver's network toasts. A
        // response that is not successful shows the server message, and showYouzanToken is called
        // only on success.
        RetrofitClient.getInstance().create(ApiService.class).getYouzanToken()
                .compose(IoMainTransformers.<BaseResult<YouzanToken>>ioToMain())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<BaseResult<YouzanToken>>() {
                    @Override
                    public void onSuccess(BaseResult<YouzanToken> tokenBaseResult) {
                        getView().showYouzanToken(tokenBaseResult.getResult());
                    }
                });
    }


}
