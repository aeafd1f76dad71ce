/*
 * Backs the radio play screen. loadChat goes through the shared ChatDetailLoader like the list
 * presenter but calls showPlayChat. Comments, like counts and the like action are Rx requests on
 * the shared Retrofit client, moved to the main thread and bound to the view's lifecycle.
 * loadLikeStatus sends likeSection and reads an integer "status" field out of the JSON string the
 * server returns.
 */
package com.lanbetra.now.mvp_presenter;

import android.text.TextUtils;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.ChatBean;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.bean.RadioLike;
import com.lanbetra.now.manager.ChatDetailLoader;
import com.lanbetra.now.mvp_contract.RadioPlayContract;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;

public class RadioPlayPresenter extends MvpBasePresenter<RadioPlayContract.IChatView>
        implements RadioPlayContract.IChatPresenter {
    @Override
    public void loadChat(int id, int type, int index, boolean cache) {
        // Same loader call as the radio list screen. Only the view method that receives the chat
        // differs.
        ChatDetailLoader.getInstance().loadChatDetail(getView(), id, type, index, cache,
                new ApiCallback2<BaseResult<ChatBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ChatBean> beanBaseResult) {
                        if (getView() != null) {
                            getView().showPlayChat(beanBaseResult.getResult());
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    @Override
    public void loadComments(int replyId, int contentId, int pageIndex, int pageSize) {
        RetrofitClient.getInstance().create(ApiService.class)
                .getHotComments(pageIndex, pageSize, replyId, contentId, 1)
                .compose(IoMainTransformers.<BaseResult<CommentCourse>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<CommentCourse>>() {
                    @Override
                    public void onSuccess(BaseResult<CommentCourse> result) {
                        getView().showRadioComment(result.getResult());
                    }
                });
    }

    @Override
    public void loadRadioLike(int sectionId) {
        // The like data for the section is passed to the view unchanged, including a null result.
        RetrofitClient.getInstance().create(ApiService.class)
                .getSectionLikes(sectionId)
                .compose(IoMainTransformers.<BaseResult<RadioLike>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<RadioLike>>() {
                    @Override
                    public void onSuccess(BaseResult<RadioLike> result) {
                        RadioLike radioLike = result.getResult();
                        getView().showRadioLike(radioLike);
                    }
                });
    }

    @Override
    public void loadLikeStatus(int sectionId) {
        // This sends the like action itself, through likeSection. Its reply is a JSON string, not
        // a typed object.
        RetrofitClient.getInstance().create(ApiService.class)
                .likeSection(sectionId)
                .compose(IoMainTransformers.<BaseResult<String>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<String>>() {
                    // Errors are only printed, so a failed like gives the view no feedback.
                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResult<String> response) {
                        // An empty or null result skips parsing. optInt returns 0 when "status" is
                        // missing, so showLikeCount then receives 0.
                        if (!TextUtils.isEmpty(response.getResult())) {
                            try {
                                int status = NBSJSONObjectInstrumentation.init(response.getResult()).optInt("status");
                                getView().showLikeCount(status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
