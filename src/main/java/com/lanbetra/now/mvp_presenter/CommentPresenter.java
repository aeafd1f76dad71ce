/*
 * Submits a comment through CommentRepository and reports the outcome to the view. On success it
 * reads the review status and the new comment id from the returned JSON. On error it reports
 * failure with both numbers set to zero.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.manager.CommentRepository;
import com.lanbetra.now.mvp_contract.CommentContract;
import com.lanbetra.now.net.ApiCallback2;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交评论
 */
public class CommentPresenter extends MvpBasePresenter<CommentContract.ICommentView>
        implements CommentContract.ICommentPresenter {

    @Override
    public void submitComment(int courseId, int sectionId, int planId, int parentId, String content, int score, int img_id, int isOpen) {
        CommentRepository.getInstance().submitComment(courseId,sectionId,planId,parentId,content,score,img_id,isOpen, new ApiCallback2() {

            @Override
            public void onSuccess(Object object) {
                // A null result leaves the view without any callback.
                if (object != null){
                    try {
                        // The result's string form is parsed. optInt yields 0 for a missing or
                        // non-numeric key, so a reply without "id" still reports success, with
                        // comment id 0.
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(object.toString());
                        int sh_status = jsonObject.optInt("sh_status");
                        int comment_id = jsonObject.optInt("id");
                       getView().showCommentState(true, sh_status, comment_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                getView().showCommentState(false, 0, 0);
            }
        });
    }
}
