/*
 * Declares an empty presenter and a view that receives a list of Course objects, named orderKinds
 * in the callback.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.Course;

import java.util.List;

public interface OrderKindContract {
    interface IOrderPresenter {

    }

    interface IOrderView extends BaseMvpView {
        void showOrderCourses(List<Course> orderKinds);
    }
}
