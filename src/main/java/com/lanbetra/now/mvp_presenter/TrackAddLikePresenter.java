/*
 * Toggles whether a track is collected. It sends one request with the track id and collect type,
 * then tells the view the resulting collect state. After that it posts a BaseEvent on the default
 * EventBus and sets App.collectChanged, so other parts of the app can see the change. This chain
 * is not bound to the view's lifecycle.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.App;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.CollectTrack;
import com.lanbetra.now.mvp_contract.TrackAddLikeContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class TrackAddLikePresenter extends MvpBasePresenter<TrackAddLikeContract.ITrackAddLikeView> implements TrackAddLikeContract.ITrackAddLikePresenter {

    @Override
    public void toggleCollect(int id, int collectType) {
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .getCollectTrack(id, collectType)
                .compose(IoMainTransformers.<BaseResult<CollectTrack>>ioToMain())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        BaseResult<CollectTrack> result = (BaseResult<CollectTrack>) o;
                        handleResult(result);
                    }


                    public void handleResult(BaseResult<CollectTrack> collectTrackBaseResult) {
                        // A null result or a missing view throws inside this try. The exception is
                        // only printed, and then neither the event nor the flag below is set.
                        try {
                            CollectTrack collectTrack = collectTrackBaseResult.getResult();
                            // The view receives the state the server reports after the toggle, not
                            // a value computed on the client.
                            if (collectTrack.getIsCollect()) {
                                getView().showLikeState(true);
                            } else {
                                getView().showLikeState(false);
                            }

                            // broadcast the collect state change
                            EventBus.getDefault().post(new BaseEvent(1048641));
                           // Set after the event is posted. The flag stays true until other code
                           // resets it.
                           App.collectChanged = true;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
