/*
 * Pairs tab loading, read-point loading and saving a tab index with view callbacks for TabHostBean
 * and ReadPoint lists. saveTabIndex has no matching view callback, so this contract gives it no
 * way to report back.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.ReadPoint;
import com.lanbetra.now.bean.TabHostBean;

import java.util.List;

public interface MainContract {
    interface IMainPresenter {
        void loadTabs();
        void loadReadPoints(String mainPage, String subPage, String meditatePage);
        void saveTabIndex(int showTabIndex);
    }

    interface IMainView extends BaseMvpView {
        void showTabs(List<TabHostBean> tabHostBeans);
        void showReadPoints(List<ReadPoint> readPointList);
    }
}
