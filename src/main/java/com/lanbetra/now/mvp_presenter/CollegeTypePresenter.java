package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.CollegeType;
import com.lanbetra.now.mvp_contract.CollegeTypeContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.CacheFirstTransformers;
import com.lanbetra.now.net.CacheHelper;
import com.lanbetra.now.net.CacheWriter;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

/**
 * 大学列表-类型
 */
public class CollegeTypePresenter extends MvpBasePresenter<CollegeTypeContract.IFoundTypeView>
        implements CollegeTypeContract.IFoundPresenter{

    /**
     * Loads college categories for a type. It writes to the cache and reads from it under
     * "getCollegeType" followed by the type; both strings must match or the read never finds the written data.
     */
    @Override
    public void loadCollegeTypes(int type) {
        // The cache key includes type, so each type has its own cached entry.
        RetrofitClient.getInstance().create(ApiService.class).getCollegeCategories(type)
                .map(CacheWriter.saveToCache("getCollegeType" + type))
                .publish(CacheFirstTransformers.cacheFirst(CacheHelper.readCache("getCollegeType" + type,true)))
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<CollegeType>>>() {

                    @Override
                    public void onSuccess(BaseResult<List<CollegeType>> listBaseResult) {
                       getView().showCollegeTypes(listBaseResult.getResult());
                    }

                    // Adds nothing to the base behaviour. The view is not updated on this path.
                    @Override
                    public void showToast(String t) {
                        super.showToast(t);
                    }
                });
    }

}
