/*
 * Sends the user's daily answers and practice figures to the server in one request and passes the
 * result to the view, bound to the view lifecycle.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.mvp_contract.DailyContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

/**
 * 每天的数据统计
 */
public class DailyPresenter extends MvpBasePresenter<DailyContract.IDailyView>
        implements DailyContract.IDailyPresenter{

    @Override
    public void submitDaily(String question_one_where,
                            int question_two_mood,
                            int question_three_participate,
                            String question_four_gain,
                            String question_five_problem,
                            long practice_time,
                            String meditate_date,
                            int meditate_count) {
        // The arguments go to addUserDaily in the same order as this method's parameters; keep
        // both in step when adding a field.
        RetrofitClient.getInstance()
                .create(ApiService.class).addUserDaily(question_one_where,question_two_mood,question_three_participate,
                        question_four_gain,question_five_problem,practice_time,meditate_date,meditate_count)
                .compose(IoMainTransformers.ioToMain())
                .compose(getView().bindToLifecycle())// 解绑
                .subscribe(new BaseObserver<BaseResult<Object>>() {

                    @Override
                    public void onSuccess(BaseResult<Object> objectBaseResult) {
                        getView().showDaily(objectBaseResult.getResult());
                    }

                    @Override
                    public void showToast(String t) {
                        // The base class shows the message first, then the view receives null, the
                        // only value it sees on this path.
                        super.showToast(t);
                        getView().showDaily(null);
                    }
                });
    }
}
