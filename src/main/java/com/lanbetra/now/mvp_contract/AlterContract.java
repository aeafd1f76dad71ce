/*
 * Pairs a presenter that loads by a name string with a view that receives an AlterBean together
 * with a separate stId string.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.AlterBean;

public interface AlterContract {
    interface IAlterPresenter {
        void loadAlter(String name);
    }

    interface IAlterInfoView extends BaseMvpView {
        void showAlterInfo(AlterBean bean, String stId);
    }
}
