/*
 * Pairs a list load and a single load of teachers with view callbacks for a Teacher list, one
 * Teacher, untyped teacher data and a toast message.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.Teacher;

import java.util.List;

public interface TeacherContract {
    interface ITeacherPresenter {
        void loadTeachers(int id);
        /**
         * This lookup takes a String id, while loadTeachers takes an int.
         */
        void loadTeacher(String id);
    }

    interface ITeacherView extends BaseMvpView {
        void showTeachers(List<Teacher> teachers);
        void showTeacherData(Object teacherData);

        void showTeacher(Teacher teacherBean);

        void showToast(String message);
    }
}
