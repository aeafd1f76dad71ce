/*
 * Spends coins on an item. exchangeProduct compares the balance from CoinRepository with the price
 * and shows either a confirmation dialog or a recharge prompt. Confirming calls
 * CoinRepository.requestPayment, whose success handler refreshes coins or subscriptions depending
 * on the data type, clears user caches and opens the pay-success web page. An error message of
 * "3000" sends the user to RechargeActivity instead. The singleton keeps the Context from the
 * latest exchangeProduct call, and both recharge paths use it.
 */
package com.lanbetra.now.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.member.RechargeActivity;
import com.lanbetra.now.bean.Url;
import com.lanbetra.now.manager.CoinRepository;
import com.lanbetra.now.manager.SubscribeManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.util.DialogUtils;
import com.lanbetra.now.util.ToastUtil;

/**
 * 正念コインで商品の交換を処理
 */
public class ExchangeManager {

    private static final ExchangeManager instance = new ExchangeManager();
    /**
     * Overwritten by each exchangeProduct call. openRecharge and the "3000" error path start
     * RechargeActivity from this field, not from the context passed to the request.
     */
    private Context context;

    public static ExchangeManager getInstance() {
        return instance;
    }

    private ExchangeManager() {

    }

    public void exchangeProduct(Context context, float price, String name, int data_id, String data_type, String option_id) {
        this.context = context;
        float currentCoin = CoinRepository.getInstance().getCoinCount();

        // An equal balance is enough: 10 coins against a price of 10 compares as 0 and shows the
        // exchange confirmation.
        if (Float.compare(currentCoin, price) >= 0) {
            // The title format receives price and then name, so the string resource has to take a
            // float argument followed by a string argument.
            DialogUtils.showConfirmDialog(this.context,
                    String.format(context.getString(R.string.exchange_title_txt), price, name),
                    (dialog, which) -> onConfirmExchange(context, data_id, data_type, option_id, dialog, which));
        } else {
            DialogUtils.showConfirmDialog(this.context,
                    context.getString(R.string.lack_of_balance_txt),
                    (dialog, which) -> openRecharge(dialog, which));
        }
    }

    /**
     * The dialog and button arguments are not used; the click only starts the payment request.
     */
    private void onConfirmExchange(Context context, int data_id, String data_type, String option_id, DialogInterface dialog, int which) {
        requestExchange(context, data_id, data_type, option_id);
    }

    private void openRecharge(DialogInterface dialog, int which) {
        Context context = this.context;
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    private void requestExchange(Context context, int data_id, String data_type, String option_id) {
        CoinRepository.getInstance().requestPayment(data_id, data_type, option_id,
                new ApiCallback2<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult apiResult) {
                        // Course, station and daily exchanges resync coins and subscriptions
                        // refetch subscriptions; other types only clear the cache and open the
                        // success page.
                        if ("teacher_course".equals(data_type) || "course".equals(data_type) || "station".equals(data_type)) {
                            CoinRepository.getInstance().syncCoins(true, null);
                            ToastUtil.showToast("课程兑换成功");
                        } else if ("subscription".equals(data_type)) {
                            SubscribeManager.getInstance().fetchSubscribes(null, true);
                            ToastUtil.showToast("兑换订阅成功");
                        } else if("daily".equals(data_type)){
                            CoinRepository.getInstance().syncCoins(true, null);
                            ToastUtil.showToast("兑换每日正念成功");
                        }
                        //兑换成功后清除缓存
                        UserManager.getInstance().clearUserCache();
                        WebViewActivity.start(context, false,  Url.getPaySuccessPage(null), null, null);
                    }

                    @Override
                    public void onError(String message) {
                        // Only the exact message "3000" is treated as insufficient balance; any
                        // other message is shown as a toast.
                        if("3000".equals(message)){
                            ToastUtil.showToast("账户余额不足请充值");
                            ExchangeManager.this.context.startActivity(new Intent(ExchangeManager.this.context, RechargeActivity.class));
                        }else{
                            ToastUtil.showToast(message);
                        }
                    }
                });
    }

}
