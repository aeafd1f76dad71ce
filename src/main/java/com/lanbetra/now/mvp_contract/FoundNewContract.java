/*
 * Pairs a load of FoundTopTypeBean entries, which takes no arguments, with the view callback that
 * receives that list.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.FoundTopTypeBean;

import java.util.List;

public interface FoundNewContract {
    interface IFoundNewPresenter {
        void loadFoundTopTypes();
    }

    interface IFoundNewView extends BaseMvpView {
        void showFoundTopTypes(List<FoundTopTypeBean> topTypeBeans);
    }
}
