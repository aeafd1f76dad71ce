/*
 * Checks whether a course is collected through the collectCourse endpoint and clears collected
 * marks in a local CourseDao.
 */
package com.lanbetra.now.manager;

import com.lanbetra.now.dao.CourseDao;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectRepository {
    private static CollectRepository instance;
    /**
     * Each repository instance owns its own CourseDao.
     */
    private CourseDao cache = new CourseDao();

    public static CollectRepository getInstance() {
        if (instance == null) {
            synchronized (CollectRepository.class) {
                instance = new CollectRepository();
            }
        }
        return instance;
    }

    public void fetchCollectState(int catId, final ApiCallback2 callback) {
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .collectCourse(catId)
                .enqueue(new Callback<ApiResult>() {
                    @Override
                    public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                        // Only a non-null body is handled, and getCollect() must equal the exact
                        // string "true"; "TRUE", null or any other value gives false. Failures and
                        // empty bodies never reach the callback.
                        if (response.body() != null) {
                            boolean isCollect = "true".equals(response.body().getCollect());
                            if (callback!=null)
                                callback.onSuccess(isCollect);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult> call, Throwable t) {
                    }
                });
    }

    public void invalidate() {
        // Passes true to cancelAllCollected on the local store; no network call is made.
        cache.cancelAllCollected(true);
    }
}
