/*
 * Gives access to courses stored in a local CourseDao, falling back to the network where needed,
 * and keeps a listening record set in SpUtil. getOrFetchCourse reads the DAO first and asks
 * ApiClient only when the course is missing or has no playing background image, saving whatever it
 * gets back. fetchCourseDetail applies the same caching to course details loaded through Retrofit.
 */
package com.lanbetra.now.manager;

import android.text.TextUtils;

import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.CourseDetail;
import com.lanbetra.now.bean.DownLoadInfo;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.dao.CourseDao;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.SpUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class CourseRepository {

    /**
     * The field is volatile so that the double-checked creation in getInstance publishes a fully
     * constructed instance.
     */
    public static volatile CourseRepository instance;

    private static final String TAG = "e";

    private CourseDao courseStore;

    //单例模式
    public static CourseRepository getInstance() {
        if (instance == null) {
            synchronized (CourseRepository.class) {
                if (instance == null)
                    instance = new CourseRepository();
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so callers can create extra instances, each with its own
     * CourseDao separate from the singleton's.
     */
    public CourseRepository() {
        if (courseStore == null) {
            courseStore = new CourseDao();
        }
    }

    public CourseDao getCourseStore() {
        if (courseStore == null) {
            courseStore = new CourseDao();
        }
        return courseStore;
    }

    //调用者处理返回值，如果为null可以从网，也可以读取数据库
    public List<Course> loadCoursesForDownloads(List<DownLoadInfo> ready) {
        // Returns null when anything below throws, for example on a null list or on a cat id that
        // Integer.valueOf cannot parse, so callers must handle null.
        List<Course> result = null;
        try {
            // The set drops duplicate cat ids so each course is queried once; for example,
            // downloads with cat ids 5, 5 and 9 query [5, 9].
            Set<Integer> sets = new HashSet<>();
            for (DownLoadInfo info : ready)
                sets.add(Integer.valueOf(info.getCat_id()));
            List<Integer> catIds = new ArrayList<>();
            for (Integer id : sets)
                catIds.add(id);
            result = courseStore.queryByIds(catIds);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "=== 根据下载列表获得所有的课程信息失败 ===");
        }
        return result;
    }

    public Course getCourse2(int id) {
        return courseStore.queryById(id);
    }

    public void saveCourse(Course catalog) {
        if (courseStore != null && catalog != null)
            courseStore.insert(catalog);
    }

    public Course getOrFetchCourse(int id) {

        //先读取数据库，如果有直接返回
        Course catalog = getCourse2(id);
        // A stored course without a playing background image is treated as incomplete and fetched
        // again.
        if (catalog == null || TextUtils.isEmpty(catalog.getPlaying_background_img())) {
            ReturnValue result = ApiClient.getInstance().getCourseById(id);
            // If the fetch fails, the DAO copy is returned unchanged, and it may be null.
            if (result.isSuccess()) {
                catalog = (Course) result.getResult();
                saveCourse(catalog);
            }
        }
        return catalog;
    }

    public void clearCourseCache() {
        // Only calls ApiClient.getUserSection; its return value is ignored.
        ApiClient.getInstance().getUserSection();
    }

    public void saveRecord(String record) {
        SpUtil.getInstance().saveString("record", record);
    }

    public Set<Integer> loadRecords() {
        String info = SpUtil.getInstance().getString("record", "");
        if (TextUtils.isEmpty(info)) {
            // Returns null, not an empty set, when nothing is stored.
            return null;
        }
        Set collect = null;
        try {
            JSONArray array = NBSJSONArrayInstrumentation.init(info);
            collect = new HashSet<>();
            for (int i = 0; i < array.length(); i++) {
                // Elements are added untyped, as JSONArray.get returns them, so the declared
                // Set<Integer> relies on the stored array holding integers; for example, "[3,7]"
                // gives {3, 7}.
                collect.add(array.get(i));
            }
        } catch (JSONException e) {
            // On a parse error collect is still null, so null is returned.
            e.printStackTrace();
        }
        return collect;
    }

    //此处只负责数据的获取和缓存
    public void fetchCourseDetail(int catId, final ApiCallback2 callback) {
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .getCourseDetails(catId)
                .compose(IoMainTransformers.ioToMain())
                .subscribe(new io.reactivex.observers.DisposableObserver<BaseResult<CourseDetail>>() {
                    @Override
                    public void onNext(BaseResult<CourseDetail> courseDetailBaseResult) {
                        deliverDetail(courseDetailBaseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the request fails but the course is already in the DAO, the
                        // callback receives an empty CourseDetail as a success; otherwise failures
                        // produce no callback.
                        if (callback != null && getCourse2(catId) != null) {
                            CourseDetail detail = new CourseDetail();
                            callback.onSuccess(detail);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void deliverDetail(BaseResult<CourseDetail> courseDetailBaseResult) {
                        if (courseDetailBaseResult == null)
                            return;
                        // The callback runs before the course is saved to the DAO.
                        if (callback != null)
                            callback.onSuccess(courseDetailBaseResult.getResult());
                        if (courseDetailBaseResult.getResult() != null && courseDetailBaseResult.getResult().getCourse() != null) {
                            CourseRepository.getInstance().saveCourse(courseDetailBaseResult.getResult().getCourse());
                        }
                    }
                });
    }
}
