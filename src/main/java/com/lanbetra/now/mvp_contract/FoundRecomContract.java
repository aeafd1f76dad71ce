/*
 * Pairs two recommendation loads with view callbacks for a Banner list and a FoundDataBean list.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.Banner;
import com.lanbetra.now.bean.FoundDataBean;

import java.util.List;

public interface FoundRecomContract {
    interface IFoundRecomPresenter {
        void loadFoundRecommend();
        /**
         * Unlike loadFoundRecommend, this load takes a cache flag and a string id.
         */
        void loadRecommend(boolean cache, String lableId);
    }

    interface IFoundRecomView extends BaseMvpView {
        void showFoundBanners(List<Banner> bannerList);
        void showFoundData(List<FoundDataBean> foundDataBeans);
    }
}
