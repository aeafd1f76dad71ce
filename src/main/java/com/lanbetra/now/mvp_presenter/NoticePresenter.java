/*
 * Handles notices: loading a page of them, and updating one notice's state. loadNotices passes
 * each result to the view with a success flag: true with the data, or false with null on error.
 * checkNoticeStatus calls updateMessage and tells the view only when the response's "status"
 * equals 2. Both skip the view when it is detached.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.Notice;
import com.lanbetra.now.mvp_contract.NoticeContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONException;

public class NoticePresenter extends MvpBasePresenter<NoticeContract.INoticeView> implements NoticeContract.INoticePresenter {


    /**
     * pageSize and pageIndex are passed to getMessages in that order.
     */
    public void loadNotices(int pageSize, int pageIndex) {
        RetrofitClient.getInstance().create(ApiService.class).getMessages(pageSize, pageIndex)
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new DisposableObserver<Notice>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failure is reported as showNotice(false, null), so the view has to
                        // handle null data whenever the flag is false.
                        if (getView() != null) {
                            getView().showNotice(false, null);
                        }
                    }

                    @Override
                    public void onNext(Notice data) {
                        handleNotice(data);
                    }

                    private void handleNotice(Notice data) {
                        if (getView() != null) {
                            getView().showNotice(true, data);
                        }
                    }
                });
    }

    public void checkNoticeStatus(int id) {
        RetrofitClient.getInstance().create(ApiService.class).updateMessage(id)
                .compose(IoMainTransformers.ioToMain()).subscribe(new DisposableObserver<Object>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object data) {
                try {
                    if (data != null) {
                        // The raw response is parsed from its toString form. Only status 2
                        // triggers showNoticeState(true), and there is no false call. Other
                        // statuses, parse errors and request errors leave the view unchanged.
                        int status = NBSJSONObjectInstrumentation.init(data.toString()).optInt("status");
                        if (status == 2 && getView() != null) {
                            getView().showNoticeState(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
