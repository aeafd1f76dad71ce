/*
 * Sends comment requests for posting, listing course comments, listing replies, liking and
 * deleting. Each goes through an RxJava Retrofit observable that ioToMain moves to the main
 * thread. Each method subscribes one DisposableObserver that unpacks the response and reports it
 * to an ApiCallback2, except that submitComment broadcasts its result on EventBus when no callback
 * is given.
 */
package com.lanbetra.now.manager;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.bean.CommentComment;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentRepository {
    public static CommentRepository instance;

    public static CommentRepository getInstance() {
        if (instance == null) {
            synchronized (CommentRepository.class) {
                if (instance == null)
                    instance = new CommentRepository();
            }
        }
        return instance;
    }

    /**
     * Posts a reply or review. With a callback, the raw response goes to onSuccess; without one,
     * the new comment's id and text are broadcast as event 1048631.
     */
    public void submitComment(int targetId, int parentId, int userId, int starNum, String content, int page, int type, int limit, final ApiCallback2 callback) {
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .replyComment(targetId, parentId, userId, starNum, content, page, type, limit)
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Returning here means the EventBus path below runs only when callback is
                        // null.
                        if (callback != null) {
                            callback.onSuccess(o);
                            return;
                        }
                        if (o == null) {
                            return;
                        }
                        JSONObject obj = null;
                        try {
                            // The response object's toString must yield JSON text. optInt gives 0
                            // when "id" is missing, so the event would then carry "0".
                            obj = NBSJSONObjectInstrumentation.init(o.toString());
                            int id = obj.optInt("id");
                            // The event payload is a two-element array holding the id as a string
                            // and then the submitted content; for example, id 42 with content
                            // "Nice" gives {"42", "Nice"}.
                            String[] data = {id + "", content};
                            EventBus.getDefault().post(new BaseEvent(1048631, data));

                        } catch (JSONException e) {
                            // Parse errors are only printed, and no event is posted.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without a callback, errors are dropped.
                        if (callback != null)
                            callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    public void fetchCourseComment(int targetId, int userId, int page, int limit, ApiCallback2 callback) {
        // Requests one page of a course's comments; the last argument is fixed at 1 for every
        // call.
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .getCourseComments(targetId, userId, page, limit, 1)
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new io.reactivex.observers.DisposableObserver<CommentCourse>() {
                    @Override
                    public void onNext(CommentCourse commentCourse) {
                        deliverCourseComment(commentCourse);
                    }

                    // Errors are ignored here, so the caller gets no callback when the request
                    // fails.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void deliverCourseComment(CommentCourse commentCourse) {
                        // callback is used without a null check, so callers must pass one.
                        callback.onSuccess(commentCourse);
                    }
                });
    }

    public void fetchComment(int parentId, int page, int limit, ApiCallback2 callback) {

        // Requests one page of replies under a parent comment, again with the last argument fixed
        // at 1.
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .getMoreComments(parentId, page, limit, 1)
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new io.reactivex.observers.DisposableObserver<CommentComment>() {
                    @Override
                    public void onNext(CommentComment commentComment) {
                        deliverComment(commentComment);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void deliverComment(CommentComment commentComment) {
                        callback.onSuccess(commentComment);
                    }
                });
    }

    public void fetchStatus(int commentId, int userId, ApiCallback2 callback) {
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .likeComment(commentId, userId)
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    // The observer is raw, so each item is cast to ApiResult here and the
                    // likeComment endpoint must emit that type.
                    @Override
                    public void onNext(Object o) {
                        deliverStatus((ApiResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void deliverStatus(ApiResult result) {
                        if (result == null)
                            return;
                        // Only the status field is delivered, and a null result produces no
                        // callback.
                        callback.onSuccess(result.getStatus());
                    }
                });
    }

    public void fetchFlag(int targetId, int type, final ApiCallback2 callback) {
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .deleteComment(targetId, type)
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        deliverFlag((ApiResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void deliverFlag(ApiResult result) {
                        if (result == null)
                            return;
                        // Status 101 maps to true and every other status maps to false; for
                        // example, a status of 0 gives false.
                        if (result.getStatus() == 101) {
                            callback.onSuccess(true);
                        } else {
                            callback.onSuccess(false);
                        }

                    }
                });
    }
}
