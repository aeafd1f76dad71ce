/*
 * Backs the membership screen with two independent Rx requests on the shared Retrofit client. One
 * loads the user's membership, the other loads the ad for the "member" slot. Both move to the main
 * thread, bind to the view's lifecycle and pass the result to the view unchanged.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.MemberBean;
import com.lanbetra.now.mvp_contract.SubscribeContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

public class SubscribePresenter extends MvpBasePresenter<SubscribeContract.ISubscribeView>
        implements SubscribeContract.ISubscribePresenter {
    @Override
    public void loadMemberInfo() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getMyVip()
                .compose(IoMainTransformers.<BaseResult<MemberBean>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<MemberBean>>() {

                    @Override
                    public void onSuccess(BaseResult<MemberBean> result) {
                        getView().showMember(result.getResult());
                    }
                });
    }

    @Override
    public void loadMemberAlter() {
        // The slot key is fixed to "member". PractisePresenter asks for the same endpoint with a
        // key the caller supplies.
        RetrofitClient.getInstance().create(ApiService.class).getAdPosition("member")
                .compose(IoMainTransformers.<BaseResult<AlterBean>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<AlterBean>>() {

                    @Override
                    public void onSuccess(BaseResult<AlterBean> result) {
                        getView().showSubscribeAlter(result.getResult());
                    }
                });
    }

}
