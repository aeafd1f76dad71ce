/*
 * Runs a 60-second verification-code countdown while sending one SMS request. onCreate starts a
 * timer that broadcasts the remaining seconds every second and a "countdown_end" broadcast when
 * done, then stops the service; onStartCommand sends the code to the country code plus phone
 * number unless App.verifyCodeSent is already true. A failed request ends the countdown early the
 * same way, and onDestroy cancels the timer and resets the flag so a later start can send again.
 */
package com.lanbetra.now.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.ToastUtil;

public class CountDownService extends Service{

    /**
     * Created once per service instance in onCreate; further starts while the service runs reuse
     * it, so another startService call does not restart the countdown.
     */
    CountDownTimer timer;

    private String countryCode;
    private String phoneNumber;

    @Override
    public void onCreate() {
        super.onCreate();

        timer=new CountDownTimer(60 * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Intent intent =new Intent("countdown_inner");
                // The cast applies before the division, so 59,400 ms gives 59; integer division
                // truncates rather than rounds.
                intent.putExtra("countdown_time",(int) millisUntilFinished/1000);

                sendBroadcast(intent);
            }

            @Override
            public void onFinish() {
                Intent intent =new Intent("countdown_end");

                sendBroadcast(intent);

                CountDownService.this.stopSelf();

            }
        };
        timer.start();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!App.verifyCodeSent) {
            if (null != intent) {
                if (intent.hasExtra("country_code")) {
                    countryCode = intent.getStringExtra("country_code");
                }
                if (intent.hasExtra("phone_number")) {
                    phoneNumber = intent.getStringExtra("phone_number");
                }
            }
            // A code such as "+44" becomes "44 " with a trailing space, so the request string
            // reads "44 " followed by the phone number.
            if (!TextUtils.isEmpty(countryCode) && countryCode.contains("+")) {
                countryCode = countryCode.replace("+", "") + " ";
            }

            RetrofitClient.getInstance().create(ApiService.class).sendSms(countryCode + phoneNumber)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.observers.DisposableObserver<ApiResult>() {
                        @Override
                        public void onNext(ApiResult apiResult) {
                            handleResult(apiResult);
                        }

                        public void handleResult(ApiResult apiResult) {
                            if (null == apiResult) return;
                            if (apiResult.isSuccess()) {
                                ToastUtil.showBottomToast(App.getInstance().getResources().getString(R.string.string_verify_send_successed));
                                // Setting the flag stops later starts from sending a second SMS
                                // until onDestroy clears it.
                                App.verifyCodeSent = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtil.showBottomToast(App.getInstance().getResources().getString(R.string.string_verify_send_failed));

                            // Cancelling the timer stops further ticks, and the end broadcast is
                            // the same one onFinish sends, so receivers see one end signal either
                            // way.
                            timer.cancel();

                            Intent intent =new Intent("countdown_end");

                            sendBroadcast(intent);

                            CountDownService.this.stopSelf();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        App.verifyCodeSent = false;

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
