/*
 * Loads a chat detail from the server, stores its course and track list locally, can cache the
 * whole result, and delivers it to an ApiCallback2 whose subscription is bound to a view's
 * lifecycle. The steps run in this order: request, turn any error into an empty stream, save to
 * the repositories, write the cache, combine with the cached copy through publish and cacheFirst,
 * switch threads, bind to the lifecycle.
 */
package com.lanbetra.now.manager;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.ChatBean;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.CacheFirstTransformers;
import com.lanbetra.now.net.CacheHelper;
import com.lanbetra.now.net.CacheWriter;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

public class ChatDetailLoader {


    private static final ChatDetailLoader instance  = new ChatDetailLoader();

    public static synchronized ChatDetailLoader getInstance(){
        return instance;
    }


    /**
     * Returns at once when view is null, because view.bindLifecycle is needed for the
     * subscription. The cache key is "getChatDetails" + id, so id 42 gives "getChatDetails42". The
     * write step and the read step must use the same key. The cache flag controls both steps.
     */
    public void loadChatDetail(BaseMvpView view,int id, int offset, int limit, boolean cache, final ApiCallback2 callback) {
        if (view == null) {
            return;
        }
        // onErrorResumeNext swaps a failed request for an empty stream, so the network branch just
        // completes without emitting a value and without sending an error downstream.
        RetrofitClient.getInstance().create(ApiService.class).getStationDetail(id, offset, limit).onErrorResumeNext(throwable -> {
            return emptyOnError(throwable);
        }).map(courseDetailBaseResult -> {
            return saveChatDetail(courseDetailBaseResult);
        }).map(CacheWriter.<BaseResult<ChatBean>>saveToCacheIf("getChatDetails" + id, cache))
                .publish(CacheFirstTransformers.<BaseResult<ChatBean>>cacheFirst(CacheHelper.<BaseResult<ChatBean>>readCache("getChatDetails" + id, cache)))
                .compose(IoMainTransformers.<BaseResult<ChatBean>>ioToMain())
                .compose(view.bindLifecycle())
                .subscribe(new BaseObserver<BaseResult<ChatBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ChatBean> result) {
                        callback.onSuccess(result);
                    }

                    // Overrides BaseObserver's showToast so that its message goes to
                    // callback.onError.
                    @Override
                    public void showToast(String message) {
                        callback.onError(message);
                    }
                });

    }

    /**
     * 返回默认信息
     */
    private static io.reactivex.ObservableSource<BaseResult<ChatBean>> emptyOnError(Throwable throwable) throws Exception {
        return io.reactivex.Observable.empty();
    }

    /**
     * Returns result unchanged. Nothing is saved when result or its payload is null, but getDetail
     * and getList are passed to the repositories without a null check.
     */
    private static BaseResult<ChatBean> saveChatDetail(BaseResult<ChatBean> result) throws Exception {
        if (result != null && null != result.getResult()) {
            ChatBean chatBean = result.getResult();
            if (null != chatBean) {
                Course mCourse = chatBean.getDetail();
                CourseRepository.getInstance().saveCourse(mCourse);
                List<Track> list = chatBean.getList();
                TrackManager.getInstance().saveTracks(list);
            }
        }

        return result;
    }

}
