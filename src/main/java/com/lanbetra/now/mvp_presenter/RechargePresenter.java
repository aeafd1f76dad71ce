/*
 * Backs the recharge screen through the CoinRepository singleton, not direct Retrofit calls.
 * loadCoins shows the coin list. loadMember shows the member's coin count and subscription end
 * date and caches that count in the repository. Both report errors to the view as a recharge
 * message, and both skip the view once it has detached.
 */
package com.lanbetra.now.mvp_presenter;

import android.text.TextUtils;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.Coin;
import com.lanbetra.now.bean.Member;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.mvp_contract.RechargeContact;
import com.lanbetra.now.net.ApiCallback2;

import java.util.List;

public class RechargePresenter extends MvpBasePresenter<RechargeContact.IRechargeView> implements RechargeContact.IRechargePresenter {

    @Override
    public void loadCoins() {

        // The repository fetches the list and reports back through ApiCallback2. Success and error
        // each check the view before using it.
        CoinRepository.getInstance().fetchCoinList(new ApiCallback2<List<Coin>>() {
            @Override
            public void onSuccess(List<Coin> coins) {
                if (getView() != null){
                    getView().showCoins(coins);
                }
            }

            @Override
            public void onError(String error) {
                if (getView() != null){
                    getView().showRechargeMessage(error);
                }
            }
        });
    }

    @Override
    public void loadMember() {
        CoinRepository.getInstance().fetchMember(new ApiCallback2<Member>() {
            @Override
            public void onSuccess(Member member) {
                // getSubscription() is dereferenced without a check, so a member without a
                // subscription object cannot be handled here.
                Member.Subscribe subscribe = member.getSubscription();
                String endTime = null;
                if (!TextUtils.isEmpty(subscribe.getEnd_at())) {
                    // Keeps the first ten characters of end_at, the year-month-day part of a
                    // timestamp string. A non-empty end_at must have at least ten characters. An
                    // empty one leaves endTime null.
                    endTime =  subscribe.getEnd_at().substring(0, 10);
                }
                // The count is cached in the repository before the view check, so it is updated
                // even when the screen has gone.
                CoinRepository.getInstance().setCoinCount(member.getCoin_count());
                if (getView() != null)
                    getView().showRechargeResult(member.getCoin_count() + "", endTime);
            }

            @Override
            public void onError(String error) {
                if (getView() != null){
                    getView().showRechargeMessage(error);
                }
            }
        });
    }
}
