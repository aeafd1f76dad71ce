/*
 * Pairs loads of coins and member data with view callbacks for a Coin list, a message string and a
 * result made of a title and content.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;
import com.lanbetra.now.bean.Coin;

import java.util.List;

public interface RechargeContact {
    interface IRechargePresenter {
        void loadCoins();
        void loadMember();
    }

    interface IRechargeView extends BaseMvpView {
        void showCoins(List<Coin> coinList);
        void showRechargeMessage(String msg);

        void showRechargeResult(String title, String content);
    }
}
