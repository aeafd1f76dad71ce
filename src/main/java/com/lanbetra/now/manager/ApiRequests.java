/*
 * Sends one-way reports to the server through Retrofit's ApiService. Each public method builds a
 * request, schedules it and subscribes a handler that passes nothing back to the caller. All
 * methods use the shared RetrofitClient and create a fresh ApiService proxy per call. Several
 * methods add a device identifier themselves, DeviceUtils.getDeviceId in some and
 * DeviceUtils.getAndroidId in others, so callers never supply it. Every method returns void and no
 * Disposable is kept, so a started request cannot be cancelled and is not tied to any screen's
 * lifecycle.
 */
package com.lanbetra.now.manager;

import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.TimeUtils;

public class ApiRequests {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static final ApiRequests instance = new ApiRequests();

    public static ApiRequests getInstance() {
        return instance;
    }

    public void requestById(int id) {
        // Uses explicit subscribeOn and observeOn instead of IoMainTransformers: the request runs
        // on the io scheduler and the callbacks run on the Android main thread. The observer is
        // raw-typed, so onNext receives Object and has to cast.
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .clickBanner(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The cast relies on clickBanner emitting ApiResult elements.
                        ApiResult result = (ApiResult) o;
                        handleResult(result);
                    }

                    public void handleResult(ApiResult result) {

                    }

                    // Network and HTTP errors end the stream here, and nothing is passed on to the
                    // caller.
                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The member flag is read from UserManager when the call is made, not when playback happened.
     * Both the deviceId argument and DeviceUtils.getDeviceId() are sent, as separate parameters.
     */
    public void submitPlayRecord(String deviceId, int progress, int contentId, int contentType) {
        boolean  isMember=UserManager.getInstance().isMember();
        // The flag defaults to "0" and becomes "1" only when isMember returns true. For example, a
        // non-member sends "0" and a member sends "1".
        String member = "0";
        if (isMember) {
            member = "1";
        }
        // Applies the ioToMain transformer, typed as ApiResult, in place of the explicit scheduler
        // calls that requestById uses.
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .uploadPlayProgress(deviceId, progress, contentId, contentType,member,DeviceUtils.getDeviceId())
                .compose(IoMainTransformers.<ApiResult>ioToMain())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        ApiResult result = (ApiResult) o;
                        handleResult(result);
                    }

                    public void handleResult(ApiResult result) {

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * All four values are passed to uploadListenLog unchanged.
     */
    public void updateProgress(int contentId, int time, int category, long drainage) {
        // Unlike the DisposableObserver methods, this one subscribes a BaseObserver and overrides
        // only onSuccess, so failures are left to BaseObserver's own handling.
        RetrofitClient.getInstance().create(ApiService.class).uploadListenLog(contentId, time, category, drainage).compose(IoMainTransformers.<BaseResult<Object>>ioToMain())
                .subscribe(new BaseObserver<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> result) {


                    }
                });
    }

    /**
     * The second argument is the value of TimeUtils.formatNow(true), read when the request is
     * built rather than when it is sent.
     */
    public void requestWithDeviceId(int id) {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .uploadLecturerLog(id, TimeUtils.formatNow(true))
                .compose(IoMainTransformers.<ApiResult>ioToMain())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        ApiResult result = (ApiResult) o;
                        handleResult(result);
                    }

                    public void handleResult(ApiResult result) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends only the device id to addUserData.
     */
    public void sendDeviceInfo(String token) {
        // The BaseObserver is typed as Object, so onSuccess receives the raw response body, which
        // is then ignored.
        RetrofitClient.getInstance().create(ApiService.class).addUserData(DeviceUtils.getDeviceId()).compose(IoMainTransformers.<Object>ioToMain()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object response) {

            }
        });
    }

    /**
     * Forwards all five values to addAdData in the same order.
     */
    public void submitFeedback(String username, int i, String str, int categoryId, int type) {
        RetrofitClient.getInstance().create(ApiService.class).addAdData(username, i, str, categoryId, type).compose(IoMainTransformers.<Object>ioToMain()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object response) {


            }
        });
    }

    public void sendTokenInfo(String token) {
        // The token is sent together with DeviceUtils.getDeviceId() to uploadMenuVisit.
        RetrofitClient.getInstance().create(ApiService.class).uploadMenuVisit(token, DeviceUtils.getDeviceId()).compose(IoMainTransformers.<Object>ioToMain()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object response) {



            }
        });

    }

    /**
     * Argument order differs from uploadShareCourse: str goes before the device id, and i goes last.
     */
    public void submitComment(int id, int i, String str) {
        // The response is typed BaseResult<String>, and its string is never read.
        RetrofitClient.getInstance().create(ApiService.class).uploadShareCourse(
                id, str, DeviceUtils.getDeviceId(), i)
                .compose(IoMainTransformers.<BaseResult<String>>ioToMain()).subscribe(new BaseObserver<BaseResult<String>>() {
            @Override
            public void onSuccess(BaseResult<String> response) {

            }
        });
    }


    public void cancelFavorite(int summit) {
        // Uses DeviceUtils.getAndroidId(), not getDeviceId(), as the second value for
        // createRemindRecord.
        RetrofitClient.getInstance().create(ApiService.class).createRemindRecord(summit, DeviceUtils.getAndroidId()).compose(IoMainTransformers.<BaseResult<Object>>ioToMain()).subscribe(new BaseObserver<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> response) {
            }
        });
    }

    public void updateProfile(String uid, String original) {
        // Only uid and the Android id reach addDataPoint; the original parameter is not sent.
        RetrofitClient.getInstance().create(ApiService.class).addDataPoint(uid, DeviceUtils.getAndroidId()).compose(IoMainTransformers.<BaseResult<Boolean>>ioToMain()).subscribe(new BaseObserver<BaseResult<Boolean>>() {
            @Override
            public void onSuccess(BaseResult<Boolean> result) {

            }
        });
    }


    public void toggleLike(int id, String status) {
        // Only id and the Android id reach addAlertLog; the status parameter is not sent.
        RetrofitClient.getInstance().create(ApiService.class).addAlertLog(id, DeviceUtils.getAndroidId()).compose(IoMainTransformers.<BaseResult<Boolean>>ioToMain()).subscribe(new BaseObserver<BaseResult<Boolean>>() {
            @Override
            public void onSuccess(BaseResult<Boolean> response) {


            }
        });
    }
}
