/*
 * Backs the teacher screens. loadTeachers fetches a list for an id and the device id and shows it,
 * or shows a failure toast on error. loadTeacher fetches one teacher, saves that teacher through
 * TeacherManager, stores their courses in the CourseRepository store, then shows the teacher. Both
 * requests move to the main thread and are bound to the view's lifecycle.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.TeacherManager;
import com.lanbetra.now.mvp_contract.TeacherContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DeviceUtils;

import java.util.List;

public class TeacherPresenter extends MvpBasePresenter<TeacherContract.ITeacherView> implements TeacherContract.ITeacherPresenter {

    @Override
    public void loadTeachers(int id) {
        RetrofitClient.getInstance().create(ApiService.class)
                .getTeacherList(DeviceUtils.getDeviceId(), id)
                .compose(IoMainTransformers.<BaseResult<List<Teacher>>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<List<Teacher>>>() {
                    // Overriding onError shows a fixed failure toast through the view, and the
                    // teacher list is left unchanged.
                    @Override
                    public void onError(Throwable t) {
                        getView().showToast("请求失败！");
                    }

                    @Override
                    public void onSuccess(BaseResult<List<Teacher>> listEntity) {
                        getView().showTeachers(listEntity.getResult());
                    }
                });
    }

    @Override
    public void loadTeacher(String id) {
        RetrofitClient.getInstance().create(ApiService.class)
                .getTeacherDetails(id)
                .compose(IoMainTransformers.<BaseResult<Teacher>>ioToMain())
                .compose(getView().bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<Teacher>>() {
                    @Override
                    public void onError(Throwable t) {
                        // Errors here are only printed. The view receives nothing.
                        t.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResult<Teacher> teacherResult) {
                       final Teacher any=teacherResult.getResult();

                        // A null teacher stops here, before anything is saved or shown.
                        if (any==null)return;
                        // The teacher is saved first. Then each course is stamped with the
                        // teacher's name before the list goes to the course store, so stored
                        // courses carry that name. The course list must be non-null.
                        TeacherManager.getInstance().saveTeacher(any);
                        for (Course course : any.getCourses_list()) {
                            course.setTeacher(any.getUname());
                        }
                        CourseRepository.getInstance()
                                .getCourseStore()
                                .insertAll(any.getCourses_list());

                        // The view gets the same Teacher whose course objects were stamped above,
                        // so those courses already carry the teacher name.
                        getView().showTeacher(any);
                    }
                });
    }
}
