/*
 * Declares an empty presenter interface and a view that takes a list of MedType entries.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.MedType;

import java.util.List;

public interface MedContract {
    interface IMedPresenter {

    }

    interface IMedView extends BaseMvpView {
        void showMedTypes(List<MedType> list);
    }
}
