/*
 * Declares only a view interface, with no presenter. Its callbacks cover banners, a DayMindfulness
 * item, MedTypeData, an untyped recommend payload and an error message string.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.Banner;
import com.lanbetra.now.bean.DayMindfulness;
import com.lanbetra.now.bean.MedTypeData;

import java.util.List;

public interface MedRecommendContract {

    interface IMedRecomView extends BaseMvpView {
        void showMedRecommend(Object data);
        void showMedBanners(List<Banner> banners);

        void showDayMindfulness(DayMindfulness mindfulness);
        void showMedTypeData(MedTypeData data);

        void showError(String message);
    }
}
