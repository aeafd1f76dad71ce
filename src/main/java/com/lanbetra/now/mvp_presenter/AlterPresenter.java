/*
 * Fetches a notice for a page name and shows it on the view only if the user has not already seen
 * it. loadAlter requests it with the app channel and 1. A filter step drops the result when
 * filterUnseen returns null. The rest of the chain is bound to the view lifecycle.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.mvp_contract.AlterContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.ChannelUtil;
import com.lanbetra.now.util.SpUtil;

public class AlterPresenter extends MvpBasePresenter<AlterContract.IAlterInfoView>
        implements AlterContract.IAlterPresenter{
    @Override
    public void loadAlter(final String name) {
        // filterUnseen returns null to mean "already seen", so the filter drops the item and
        // onSuccess never runs for it.
        RetrofitClient.getInstance().create(ApiService.class).getAlert(ChannelUtil.getChannel(), 1,name)
                .filter(result -> filterUnseen(name, result) != null)
                .compose(IoMainTransformers.ioToMain())
                .compose(((AlterContract.IAlterInfoView) mView).bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<AlterBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AlterBean> alterBeanBaseResult) {
                        if (alterBeanBaseResult != null)
                            getView().showAlterInfo(alterBeanBaseResult.getResult(),name);
                    }
                });
    }

    private static BaseResult<AlterBean> filterUnseen(String name, BaseResult w) throws Exception{
        AlterBean alterBean = (AlterBean) w.getResult();
        //已经看过欢迎界面的不显示欢迎页面
        int hasSeenWelcome = SpUtil.getInstance().getInt(name+"_welcome_date",-1);
        // Compares the stored id with the result id. For name "home" the key is
        // "home_welcome_date". A stored 5 and a result id of 5 hide the notice, while the default
        // -1 (nothing saved) lets any id through. A null bean is always passed on.
        if(alterBean != null)
        return (hasSeenWelcome == alterBean.getId())? null:w;
        return w;
    }
}
