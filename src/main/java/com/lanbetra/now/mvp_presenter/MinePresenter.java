/*
 * Supplies the "mine" screen with user-center info and an unread message count. loadUserInfo
 * fetches the user center, stores the subscription record and VIP flags in the local user data
 * through UserManager, and then shows the info. If that request fails, it rebuilds a partial
 * MineUserInfo from the locally stored logged-in user. loadMessageCount reads the "num" field from
 * the raw response and shows it, falling back to 0.
 */
package com.lanbetra.now.mvp_presenter;

import android.text.TextUtils;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.MineUserInfo;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.bean.UserSubscribe;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.MineContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONException;

public class MinePresenter extends MvpBasePresenter<MineContract.IMineView> implements MineContract.IMinePresenter {
    public void loadUserInfo() {
        // The chain runs on IO and delivers on the main thread. It uses a plain
        // DisposableObserver, so success and failure are handled entirely by the overrides below.
        RetrofitClient.getInstance().create(ApiService.class).getUserCenter(1).compose(IoMainTransformers.ioToMain()).
                subscribe(new DisposableObserver<BaseResult<MineUserInfo>>() {
                    @Override
                    public void onNext(BaseResult<MineUserInfo> result) {
                        handleUserInfo(result);
                    }

                    private void handleUserInfo(BaseResult<MineUserInfo> result) {
                        MineUserInfo mine = result.getResult();
                        // When the server returns no payload, the view gets null, and no local
                        // user data is touched.
                        if (mine != null) {
                            User user = UserManager.getInstance().getCurrentUser();
                            // With no current user, the method returns without updating storage or
                            // the view, so the view receives no callback at all.
                            if (user == null) return;

                            // Stores the server's creation time, end time and remaining seconds as
                            // a new subscription row. UserManager is then asked to resync VIP
                            // status after the insert.
                            UserSubscribe subscribe = new UserSubscribe().create(
                                    mine.getCreated_at(), mine.getEnd_at(), mine.getRemain_second());
                            UserManager.getInstance().getUserSubscribeDao().insert(subscribe);
                            UserManager.getInstance().syncVipStatus();

                            // vip_forever arrives as a string, and only the exact value "true"
                            // sets the flag. "TRUE", "1" or null all give false. Calling equals on
                            // the literal avoids a NullPointerException when the field is null.
                            if ("true".equals(mine.getVip_forever())) {
                                user.setVipForever(true);
                            } else {
                                user.setVipForever(false);
                            }
                            // A remaining time of zero still counts as VIP, e.g. remain_second 0
                            // sets VIP true and -1 sets it false.
                            if (mine.getRemain_second() >= 0) {
                                user.setVip(true);
                            } else {
                                user.setVip(false);
                            }

                            // The updated user is written back through the DAO before the view is
                            // refreshed, so the stored flags match what the screen shows.
                            UserManager.getInstance().getUserDao().update(user);
                            getView().showMineUserInfo(result.getResult());
                        } else {
                            getView().showMineUserInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Offline fallback: the info is rebuilt from the stored logged-in user.
                        // Only nickname, avatar, vip_forever and remaining days are filled.
                        // vip_forever becomes "true" or "false" through string concatenation, and
                        // the remaining days are narrowed to int. If the user is logged in but no
                        // stored user is found, the view gets no callback.
                        if (UserManager.getInstance().isLoggedIn()) {
                            User user = UserManager.getInstance().getUserDao().queryLoggedInUser();
                            if (user != null) {
                                MineUserInfo info = new MineUserInfo();
                                info.setNickname(user.getNickname());
                                info.setAvatar(user.getAvatar());
                                info.setVip_forever(user.isVipForever() + "");
                                info.setVip_over_days((int) UserManager.getInstance().getRemainDays());

                                getView().showMineUserInfo(info);
                            }
                        } else {
                            getView().showMineUserInfo(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadMessageCount() {
        RetrofitClient.getInstance().create(ApiService.class).getWdMessage()
                .compose(IoMainTransformers.ioToMain()).subscribe(new DisposableObserver<Object>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object data) {
                // The count stays 0 when the response text is empty or fails to parse as JSON.
                // optInt also gives 0 when "num" is missing or not numeric, so the view always
                // receives a number.
                int count = 0;
                if (!TextUtils.isEmpty(data.toString())) {
                    try {
                        count = NBSJSONObjectInstrumentation.init(data.toString()).optInt("num");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getView().showUnreadCount(count);
            }
        });
    }
}
