/*
 * Logs in with an account and an SMS code. The login request runs on an IO thread, and its reply
 * is parsed as JSON on the main thread. A reply holding "refresh_token" stores both tokens in
 * SpUtil, caches the access token in ApiConstants, then runs refreshTokenTask to fetch the user
 * info in the background. The task's result decides between resetVerifyCode and showVerifyError. A
 * reply holding "error_code", and any request error, go to showVerifyError.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.VerifyContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.SpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPresenter extends MvpBasePresenter<VerifyContract.IVerifyView> implements VerifyContract.IVerifyPresenter {
    /**
     * Created with the presenter and reused on each successful login. doInBackground loads the
     * user through UserManager, and onPostExecute reports the result to the view.
     */
    BackgroundTask refreshTokenTask = new BackgroundTask() {
        @Override
        public Object doInBackground(int taskId, Object[] objects) {
            return fetchUser(taskId, objects);
        }

        // taskId and pms are ignored. The result is whatever fetchUserInfo returns, and it may be
        // null.
        public ReturnValue fetchUser(int taskId, Object... pms) {
            return UserManager.getInstance().fetchUserInfo();
        }


        @Override
        public void onPostExecute(int taskId, Object result) {
            // A null value, or one that is not a success, shows an error. With a null value the
            // message passed is null.
            ReturnValue value = (ReturnValue) result;
            if (value != null && value.isSuccess()) {
                getView().resetVerifyCode();
            } else {
                getView().showVerifyError(value != null ? value.getErrorMsg() : null);
            }
        }
    };

    @Override
    public void login(String account, String smscode) {
        // The account and SMS code go in with fixed client values and device details. The SDK int
        // and version code are turned into strings by concatenation with "".
        RetrofitClient.getInstance().create(ApiService.class)
                .login(account, smscode, ApiConstants.CHANNEL, DeviceUtils.getModel(),
                        DeviceUtils.getDeviceId(), "" + DeviceUtils.getSdkInt(), "" + DeviceUtils.getVersionCode(),
                        "YOUR_PASSWORD", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password",
                        "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (o == null) {
                            return;
                        }
                        try {
                            // The reply arrives as a plain Object and is turned into JSON through
                            // toString. A string that is not JSON ends in the catch below.
                            JSONObject json = NBSJSONObjectInstrumentation.init(o.toString());
                            if (json == null) {
                                return;
                            }
                            // The presence of "refresh_token" marks success. A reply that also
                            // lacks "access_token" makes getString throw, which the catch below
                            // absorbs.
                            if (json.has("refresh_token")) {
                                SpUtil.getInstance().saveString("refresh_token", json.getString("refresh_token"));
                                SpUtil.getInstance().saveString("token", json.getString("access_token"));
                                // The access token is saved and cached before the background task
                                // is created, so it is in place when fetchUserInfo runs.
                                ApiConstants.setCachedToken(json.getString("access_token"));

                                // Hands refreshTokenTask to a BackgroundRunner with task id 0 and
                                // an empty argument array. The task ignores both.
                                new BackgroundRunner<>(refreshTokenTask, 0, new Object[0]);
                            } else if (json.has("error_code")) {
                                getView().showVerifyError(json.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Throwable t) {
                        // Every request error shows the same fixed verification-code message,
                        // whatever the cause.
                        if (getView() != null) {
                            getView().showVerifyError("验证码错误");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
