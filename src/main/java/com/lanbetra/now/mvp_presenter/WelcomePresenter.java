/*
 * Shows a time-of-day greeting at most once per slot per day, and separately asks the server for a
 * device check. Slots are morning (hours 4–11), noon (12–17) and night (all other hours), each
 * with a flag in shared preferences next to the stored date. checkWelcome reads that state, and
 * dispatchWelcome either loads the practice count and nickname for a logged-in user or uses 0 and
 * null. showWelcomeView clears the current slot's flag and hands the data to the view. The network
 * calls are bound to the view's lifecycle, so the view must be attached when they start.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.CheckDeviceEntity;
import com.lanbetra.now.bean.OpenDay;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.WelcomeContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.TimeUtils;

public class WelcomePresenter extends MvpBasePresenter<WelcomeContract.IWelcomeView> implements WelcomeContract.IWelcomePresenter {

    public WelcomePresenter() {
        super();
    }


    @Override
    public void checkWelcome() {
        String today = TimeUtils.getToday();
        // The fallback is today's date, so when no date has been stored yet the call takes the
        // same-day branch; the flags also default to true, so the greeting for the current slot is
        // still shown.
        String last = SpUtil.getInstance().getString("welcome_date", TimeUtils.getToday());
        boolean morning = SpUtil.getInstance().getBoolean("welcome_morn", true);
        boolean noon = SpUtil.getInstance().getBoolean("welcome_noon", true);
        boolean night = SpUtil.getInstance().getBoolean("welcome_night", true);
        int hour = TimeUtils.getCurrentHour();

        // On the same day, a greeting is shown only if the current slot's flag is still set. Hours
        // 0–3 and 18–23 are night.
        if (today.equals(last)) {
            if (hour >= 4 && hour < 12 && morning) {

                // The flags are passed on as read, and showWelcomeView tests them again. Example:
                // at hour 13 with noon true, the greeting shows and noon is cleared, so a check at
                // hour 15 shows nothing.
                dispatchWelcome(morning, noon, night, hour);

            } else if (hour >= 12 && hour < 18 && noon) {
                dispatchWelcome(morning, noon, night, hour);
            } else if ((hour < 4 || hour >= 18) && night) {
                dispatchWelcome(morning, noon, night, hour);
            }

        } else {
            // On a new day, the greeting is shown whatever the flags say. The date is stored so
            // that later checks today use the flags, and every flag is set again for the new day.
            SpUtil.getInstance().saveString("welcome_date", TimeUtils.getToday());
            SpUtil.getInstance().saveBoolean("welcome_morn", true);
            SpUtil.getInstance().saveBoolean("welcome_noon", true);
            SpUtil.getInstance().saveBoolean("welcome_night", true);
            // Because all three flags are passed as true, showWelcomeView clears exactly the
            // current slot's flag. For example, at hour 20 only the night flag is cleared.
            dispatchWelcome(true, true, true, hour);

        }

    }

    /**
     * The request is bound to the view's lifecycle. This onError only prints the trace and
     * replaces BaseObserver's toasts. onSuccess runs only for a response whose isSuccess is true,
     * and its result is passed on as is, even when null.
     */
    public void checkDevice() {
        RetrofitClient.getInstance().create(ApiService.class).checkDevice()
                .compose(IoMainTransformers.<BaseResult<CheckDeviceEntity>>ioToMain())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<BaseResult<CheckDeviceEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResult<CheckDeviceEntity> checkBeanBaseResult) {
                        getView().showDeviceCheck(checkBeanBaseResult.getResult());
                    }
                });
    }


    private void dispatchWelcome(boolean morning, boolean noon, boolean night, int hour) {
        if (UserManager.getInstance().isLoggedIn()) {
            // The slot flag is cleared only after a successful response. If the request fails, the
            // flag stays set and the next check tries again.
            loadOpenDay(hour, morning, noon, night);
        } else {
            showWelcomeView(0, null, hour, morning, noon, night);
        }

    }

    private void loadOpenDay(final int hour, final boolean morning, final boolean noon, final boolean night) {
        RetrofitClient.getInstance().create(ApiService.class).getUserNumDay()
                .compose(IoMainTransformers.<BaseResult<OpenDay>>ioToMain())
                .compose(getView().bindLifecycle())
                .subscribe(new BaseObserver<BaseResult<OpenDay>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResult<OpenDay> openDayBaseResult) {
                        OpenDay day = openDayBaseResult.getResult();
                        // An empty result shows no greeting and leaves the flag set.
                        if (day == null) {
                            return;
                        }
                        int practiceNum = day.getUser_practice_num();
                        String nickName = day.getNickname();

                        showWelcomeView(practiceNum, nickName, hour, morning, noon, night);
                    }

                    @Override
                    public void showToast(String errorMsg) {
                        super.showToast(errorMsg);
                    }
                });


    }

    private void showWelcomeView(int practiceNum, String nickName, int hour, boolean morning, boolean noon, boolean night) {
        // Each caller reaches this point only when the current slot's flag is true, so one of
        // these branches always clears a flag. Hour 3, for example, falls in the night branch.
        if (hour >= 4 && hour < 12 && morning) {
            SpUtil.getInstance().saveBoolean("welcome_morn", false);
        } else if (hour >= 12 && hour < 18 && noon) {
            SpUtil.getInstance().saveBoolean("welcome_noon", false);
        } else if ((hour < 4 || hour >= 18) && night) {
            SpUtil.getInstance().saveBoolean("welcome_night", false);
        }
        getView().showWelcomeInfo(practiceNum, hour, nickName);
    }


}
