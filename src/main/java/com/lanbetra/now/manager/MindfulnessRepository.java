/*
 * Fetches the daily mindfulness item and reports practice results to the server. reportPractice
 * parses its response as JSON and, on the success status code, copies the practice totals into the
 * current user from UserManager and saves that user through the user DAO before calling back. The
 * methods use Retrofit either as an asynchronous Call or as an RxJava observable subscribed on the
 * io scheduler and observed on the main thread.
 */
package com.lanbetra.now.manager;

import com.lanbetra.now.bean.DayMindfulness;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MindfulnessRepository {

    /**
     * The field is volatile so that the double-checked creation in getInstance publishes a fully
     * built instance.
     */
    private static volatile MindfulnessRepository instance;

    public static MindfulnessRepository getInstance() {
        if (instance == null) {
            synchronized (MindfulnessRepository.class) {
                if (instance == null) {
                    instance = new MindfulnessRepository();
                }
            }
        }
        return instance;
    }

    /**
     * A null callback is tolerated on every path. An unsuccessful HTTP response reports an empty
     * message, while a transport failure reports the throwable's message.
     */
    public void fetchDayMindfulness(final ApiCallback2<DayMindfulness> callback) {
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .getDayMindfulness()
                .enqueue(new Callback<DayMindfulness>() {
                    @Override
                    public void onResponse(Call<DayMindfulness> call, Response<DayMindfulness> response) {
                        if (response.isSuccessful()) {
                            if (callback != null) {
                                callback.onSuccess(response.body());
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DayMindfulness> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * uploadDailyLog
     */
    public void reportPractice(int targetId, int userId, String sign, int point, final ApiCallback2<Object> callback) {
        // Sends the target, user, sign and point to uploadDailyLog, and every failure path reports
        // an empty message.
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .uploadDailyLog(targetId, userId, sign, point)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // With no callback the response is not processed at all, so the user
                        // totals below are not updated either.
                        if (callback==null){
                            return;
                        }
                        if (o==null){
                            callback.onError("");
                            return;
                        }
                        JSONObject objects = null;
                        try {
                            // The response object's toString must produce JSON text for this parse
                            // to work.
                            objects = NBSJSONObjectInstrumentation.init(o.toString());
                            // Only a status_code equal to ApiResult.SUCCESS_CODE counts as
                            // success; a missing status_code reads as 0 through optInt.
                            if (ApiResult.SUCCESS_CODE == objects.optInt("status_code")) {
                                User user = UserManager.getInstance().getCurrentUser();
                                // When there is no current user the totals are skipped, but
                                // success is still reported.
                                if (user != null) {
                                    // getInt and getString throw if a field is missing. The user
                                    // is then left partly updated in memory and not saved, and the
                                    // callback reports an empty message.
                                    user.setCourse_count(objects.getInt("practice_course_count"));
                                    user.setDuration_count(objects.getString("duration_count"));
                                    user.setContinue_day_count(objects.getString("continue_day_count"));
                                    // Persists the updated user, whose in-memory object was
                                    // already changed by the setters above.
                                    UserManager.getInstance().getUserDao().update(user);
                                }
                                // The callback receives the raw response, not the parsed
                                // JSONObject.
                                callback.onSuccess(o);
                            }else {
                                callback.onError("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null)
                            callback.onError("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Requests the daily count on the io scheduler and observes the result on the main thread.
     */
    public void requestRefresh(final ApiCallback2<ApiResult> callback) {
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .getDailyCount()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult apiResult) {
                        handleResult(apiResult);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResult(ApiResult apiResult) {
                    }
                });
    }
}
