/*
 * Declares an empty presenter and a view that receives a payment amount as a float.
 */
package com.lanbetra.now.mvp_contract;

import com.lanbetra.commlibrary.mvp.BaseMvpView;

public interface PaymentContract {
    interface IPaymentPresenter {

    }

    interface IPaymentView extends BaseMvpView {
        void showPaymentAmount(float amount);
    }
}
