/*
 * Backs the practice screen. Each load or submit method sends one request through the shared
 * Retrofit client and hands the result to the attached view. loadUserPracticeInfo uses a plain
 * Retrofit Callback: it copies three practice counters into the current user, writes that user
 * through the user DAO, then shows the info. Every other method builds an Rx chain that
 * IoMainTransformers moves onto the main thread and the view's lifecycle bounds, and BaseObserver
 * delivers successes to onSuccess. loadVotes and submitPractice both send
 * DeviceUtils.getAndroidId() with their requests.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.DayVoice;
import com.lanbetra.now.bean.PlanPractice;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.bean.UserPracticeInfoEntity;
import com.lanbetra.now.bean.Vote;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.PractiseContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PractisePresenter extends MvpBasePresenter<PractiseContract.IPractiseView>
        implements PractiseContract.IPractisePresenter {

    @Override
    public void loadUserPracticeInfo() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getUserPracticeInfo()
                .enqueue(new Callback<UserPracticeInfoEntity>() {
                    @Override
                    public void onResponse(Call<UserPracticeInfoEntity> call, Response<UserPracticeInfoEntity> response) {
                        // Only responses with a successful HTTP status are handled. Error statuses
                        // are dropped, and so are network failures, because onFailure is empty.
                        if (response.isSuccessful()) {
                            UserPracticeInfoEntity userPracticeInfoEntity = response.body();
                            User user = UserManager.getInstance().getCurrentUser();
                            // The body can be null even on success. The user is then left as it
                            // is, but the view below is still called, with null.
                            if (user != null && userPracticeInfoEntity != null) {
                                user.setUser_practice_num(userPracticeInfoEntity.getUser_practice_num());
                                user.setContinue_day_count(userPracticeInfoEntity.getContinue_day_count());
                                user.setDuration_count(userPracticeInfoEntity.getDuration_count());
                                // Writing the same user object back through the DAO keeps the
                                // stored copy in step with the three counters just copied from the
                                // server.
                                UserManager.getInstance().getUserDao().insert(user);
                            }
                            // This callback is not bound to the view's lifecycle, unlike the Rx
                            // chains below. So the view is re-read and checked in case the screen
                            // detached while the call was running.
                            if (getView() != null)
                                getView().showUserPracticeInfo(userPracticeInfoEntity);

                        }
                    }

                    @Override
                    public void onFailure(Call<UserPracticeInfoEntity> call, Throwable t) {

                    }
                });
    }

    @Override
    public void loadAlter(String position) {
        // getView() is called while the chain is built, so a view must be attached when this
        // method runs. position picks which ad slot getAdPosition asks for.
        RetrofitClient.getInstance().create(ApiService.class)
                .getAdPosition(position)
                .compose(IoMainTransformers.<BaseResult<AlterBean>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<AlterBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AlterBean> entity) {
                        getView().showPractiseAlter(entity.getResult());
                    }
                });
    }

    @Override
    public void loadCourses() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getRecommendCourses()
                .compose(IoMainTransformers.<BaseResult<List<Course>>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<Course>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<Course>> entity) {
                        getView().showPractiseCourses(entity.getResult());
                    }
                });
    }

    @Override
    public void loadPlanPractice() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getCurrentPlan()
                .compose(IoMainTransformers.<BaseResult<List<PlanPractice>>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<PlanPractice>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<PlanPractice>> result) {
                        // Only the first plan is shown. A null or empty list sends null to the
                        // view, the same value the failure path sends.
                        List<PlanPractice> entity = result.getResult();
                        if (entity == null || entity.size() == 0) {
                            getView().showPlanPractice(null);
                            return;
                        }
                        getView().showPlanPractice(entity.get(0));
                    }

                    // BaseObserver reports failures through showToast. This override does not call
                    // super, so the view gets a null plan in place of the toast.
                    @Override
                    public void showToast(String msg) {
                        getView().showPlanPractice(null);
                    }
                });
    }

    @Override
    public void loadVotes() {
        // Sends the Android id with the vote-list request. submitPractice sends the same id with
        // its vote.
        RetrofitClient.getInstance().create(ApiService.class)
                .getVoteList(DeviceUtils.getAndroidId())
                .compose(IoMainTransformers.<BaseResult<List<Vote>>>ioToMain())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<Vote>>>() {

                    @Override
                    public void onSuccess(BaseResult<List<Vote>> result) {
                        // Only the first vote is shown. A null or empty list leaves the view
                        // unchanged, unlike loadPlanPractice, which sends null.
                        if (result.getResult() != null && result.getResult().size() > 0) {
                            List<Vote> list = result.getResult();
                            view.showVote(list.get(0));
                        }
                    }
                });
    }

    @Override
    public void submitPractice(int id, int voteId) {
        RetrofitClient.getInstance().create(ApiService.class)
                .submitVote(id, voteId, DeviceUtils.getAndroidId())
                .compose(IoMainTransformers.<BaseResult<Boolean>>ioToMain())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<Boolean>>() {

                    @Override
                    public void onSuccess(BaseResult<Boolean> result) {
                        // The Boolean from the server goes straight to the view as the submission
                        // state.
                        view.showPractiseState(result.getResult());
                    }

                    // On failure the message is shown as a long toast and the view is told the
                    // submission failed, so it gets one state call on either path.
                    @Override
                    public void showToast(String msg) {
                        ToastUtil.showLongToast(msg);
                        view.showPractiseState(false);
                    }
                });
    }

    @Override
    public void loadDayVoice() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getTodayVoice()
                .compose(IoMainTransformers.<BaseResult<DayVoice>>ioToMain())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<DayVoice>>() {

                    @Override
                    public void onSuccess(BaseResult<DayVoice> result) {
                        // The day's voice entry is passed on as received, including a null result.
                        view.showDayVoice(result.getResult());
                    }
                });
    }
}
