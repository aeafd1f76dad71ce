/*
 * Asks CoinRepository for the price of a product, given payment and channel details plus an
 * optional promotion code, and shows that amount on the view.
 */
package com.lanbetra.now.mvp_presenter;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.PromotionCode;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.mvp_contract.PaymentContract;
import com.lanbetra.now.net.ApiCallback2;

public class PaymentPresenter extends MvpBasePresenter<PaymentContract.IPaymentView> implements PaymentContract.IPaymentPresenter {
    public void submitPayment(String productId, String payChannel, String hashTag, String channel, PromotionCode promotion) {
        // A missing promotion is sent as an empty code string. The raw callback returns Object,
        // and the result is cast to Float. Errors are dropped, and the amount is shown only while
        // a view is attached.
        CoinRepository.getInstance().fetchPayPrice(productId, payChannel, hashTag, channel,
                promotion == null ? "" : promotion.getCode(), new ApiCallback2() {

                    @Override
                    public void onSuccess(Object result) {
                        if (getView() != null) {
                            getView().showPaymentAmount((Float) result);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });

    }
}
