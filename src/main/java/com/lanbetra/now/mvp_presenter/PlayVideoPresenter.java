/*
 * Serves the video player with two jobs: loading course comments over Rx, and recording then
 * uploading a play log on a background thread. playTrack stores the track in a field, and the
 * shared BackgroundTask reads that field while running off the main thread. onPostExecute then
 * reports whether the log upload succeeded through showVideoState(true or false).
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.PlayLogManager;
import com.lanbetra.now.mvp_contract.PlayVideoContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.TimeUtils;

import io.reactivex.observers.DisposableObserver;

public class PlayVideoPresenter extends MvpBasePresenter<PlayVideoContract.IPlayVideoView> implements PlayVideoContract.IPlayVideoPresenter {

    private Track track;

    public void loadComments(int courseId, int page) {
        // Comments are delivered on the main thread. A failed load prints the stack trace and
        // resets the player, provided a view is still attached.
        RetrofitClient.getInstance().create(ApiService.class).getCourseComments(1, Integer.MAX_VALUE, courseId, page, 1)
                .compose(IoMainTransformers.ioToMain()).subscribe(new DisposableObserver<CommentCourse>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                if (getView() != null) {
                    getView().resetPlayer();
                }
            }

            @Override
            public void onNext(CommentCourse commentCourse) {
                handleComment(commentCourse);
            }

            private void handleComment(CommentCourse commentCourse) {
                if (getView() != null) {
                    getView().showCourseComment(commentCourse);
                }
            }


        });
    }

    public void playTrack(Track track) {
        // The track must be stored before the runner is created, because runTask reads this field
        // instead of receiving the track as a parameter.
        this.track = track;
        new BackgroundRunner<>(task, 0, true);
    }

    /**
     * A single task instance is shared by every playTrack call. Each run uses whatever track the
     * field holds when runTask executes.
     */
    BackgroundTask task = new BackgroundTask() {

        @Override
        public ReturnValue doInBackground(int threadID, Object[] params) {
            return runTask(threadID, params);
        }

        @Override
        public void onPostExecute(int threadID, Object processResult) {
            // The background result is cast to ReturnValue. Success with an attached view shows
            // true, failure shows false, and nothing happens when the view is detached.
            ReturnValue rtVal = (ReturnValue) processResult;
            if (rtVal.isSuccess() && getView() != null) {
                getView().showVideoState(true);
            } else if (getView() != null) {
                getView().showVideoState(false);
            }
        }

        // Records a play entry for the current track, stamped with the current formatted time.
        // main_duration is passed for both duration arguments, and the flags false and true are
        // passed as given. The upload result then decides between setSuccess and the default
        // error.
        private ReturnValue runTask(int threadID, Object... args) {
            ReturnValue rtVal = new ReturnValue();

            PlayLogManager.getInstance().recordPlay(track, false, true,
                    TimeUtils.formatNow(true), track.getMain_duration(), track.getMain_duration());

            if (PlayLogManager.getInstance().uploadLogs()) {
                rtVal.setSuccess();
            } else {
                rtVal.setToDefaultError();
            }

            return rtVal;
        }
    };

}
