/*
 * Loads the user's collection from the server and shows it on the view. When BaseObserver calls
 * showToast, it builds a collection from the locally stored collected courses instead. The request
 * is not bound to the view lifecycle.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.CollectionEntity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.mvp_contract.CollectContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

/**
 * 我的收藏
 */
public class CollectPresenter extends MvpBasePresenter<CollectContract.ICollectView>
implements CollectContract.ICollectPresenter{

    @Override
    public void loadCollection() {
        RetrofitClient.getInstance().create(ApiService.class).getUserCollection()
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new BaseObserver<BaseResult<CollectionEntity>>() {
                    @Override
                    public void onSuccess(BaseResult<CollectionEntity> collectionEntityBaseResult) {
                        // The server result goes to the view directly; the local store is read
                        // only on the showToast path.
                        getView().showCollection(collectionEntityBaseResult.getResult());
                    }

                    @Override
                    public void showToast(String t) {
                        // The base class shows the message before the local fallback runs.
                        super.showToast(t);
                        List<Course> plans=loadLocalPlan();
                        CollectionEntity entity=new CollectionEntity();
                        entity.setPlan(plans);
                        // Only a null list shows the empty state. An empty but non-null list still
                        // goes to showCollection as a collection with no plans.
                        if(plans!=null){
                            getView().showCollection(entity);
                        }else{
                            getView().showEmptyCollection();
                        }
                    }
                });
    }

    /**
     * Reads from the CourseRepository store only, passing true to queryCollected.
     */
    private  List<Course> loadLocalPlan() {
        return CourseRepository.getInstance().getCourseStore().queryCollected(true);
    }
}
