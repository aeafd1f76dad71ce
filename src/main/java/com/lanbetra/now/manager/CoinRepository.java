/*
 * Wraps the coin, member, ordering and settlement endpoints. Each fetch or request method starts
 * one asynchronous Retrofit call and maps its outcome onto an ApiCallback2. Successful responses
 * pass their body to onSuccess; for settlement only the pay price is passed. Unsuccessful
 * responses are parsed with ApiResult.getErrorMsg and report its message, falling back to the HTTP
 * status message, and transport failures report the throwable's message. The user's coin balance
 * is kept both in a field and in SpUtil, and order syncing is delegated to OrderManager.
 */
package com.lanbetra.now.manager;

import android.util.Log;

import com.lanbetra.now.bean.Coin;
import com.lanbetra.now.bean.Member;
import com.lanbetra.now.bean.OrderCoin;
import com.lanbetra.now.bean.PayPice;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.ChannelUtil;
import com.lanbetra.now.util.SpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinRepository {

    /**
     * Holds the last value passed to setCoinCount and is used only as the fallback when SpUtil
     * holds no stored balance.
     */
    float coinCount;

    private static CoinRepository instance;

    public static CoinRepository getInstance() {

        if(instance == null){
            synchronized (CoinRepository.class){
                instance = new CoinRepository();
            }
        }
        return instance;
    }


    public void setCoinCount(float coinCount) {
        this.coinCount = coinCount;
        // The value is persisted so the balance outlives the process; after a restart the field
        // itself starts at 0.
        SpUtil.getInstance().saveFloat("user_coin_count", coinCount);
    }

    public float getCoinCount() {
        // The stored value takes precedence, and the field is used only when "user_coin_count" is
        // missing.
        return SpUtil.getInstance().getFloat("user_coin_count" , coinCount);
    }

    /**
     *  获取货币列表
     */
    public void fetchCoinList(final ApiCallback2 t){
        // enqueue returns at once, and Retrofit runs the callback later, on the main thread on
        // Android.
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .getCoins( ChannelUtil.getChannel() )
                .enqueue(new Callback<List<Coin>>() {
                       @Override
                       public void onResponse(Call<List<Coin>> call, Response<List<Coin>> response) {
                           if(response .isSuccessful() ){
                               // body() may be null for an empty response body and is passed
                               // through unchecked.
                               t.onSuccess(response.body());
                           }else {
                               // The error body is parsed into ApiResult.ErrorInfo; when that
                               // yields null, the HTTP reason phrase from response.message() is
                               // used instead.
                               ApiResult.ErrorInfo errorInfo = ApiResult.getErrorMsg(response.errorBody());
                               if (errorInfo != null) {
                                   t.onError(errorInfo.getMessage2());
                               } else {
                                   t.onError(response.message());
                               }
                           }
                       }

                       @Override
                       public void onFailure(Call<List<Coin>> call, Throwable throwable) {
                           t.onError(throwable.getMessage());
                       }
                   });
    }


    /**
     * Fetches the user's coin data. Unlike the other methods, an unsuccessful HTTP response calls
     * neither onSuccess nor onError, and a transport failure reports an empty message.
     */
    public void fetchMember(final ApiCallback2 t){
      RetrofitClient
              .getInstance()
              .create(ApiService.class)
              .getUserCoin()
              .enqueue(new Callback<Member>() {
                     @Override
                     public void onResponse(Call<Member> call, Response<Member> response) {
                         if(response .isSuccessful() ){
                             t.onSuccess(response.body());
                         }
                     }

                     @Override
                     public void onFailure(Call<Member> call, Throwable throwable) {
                         t.onError("");
                     }
                 });
     }

    /**
     * 请求打赏
     */
    public void requestPayment(int userId, String sn,String coin,final ApiCallback2 t){

        // Orders a product by serial number, sending the platform tag from ApiConstants along with
        // the user id and coin.
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .orderProduct(userId,sn,coin,ApiConstants.platformTag)
                .enqueue(new Callback<ApiResult>() {
                       @Override
                       public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                           if (response.isSuccessful()) {
                               t.onSuccess(response.body());
                           } else {
                               ApiResult.ErrorInfo errorInfo = ApiResult.getErrorMsg(response.errorBody());
                               if (errorInfo != null) {
                                   // For error code 3000 the caller receives the string "3000"
                                   // instead of a message, so it can tell that case apart from
                                   // other failures; for example, a 3000 error body yields
                                   // onError("3000").
                                   if (errorInfo.getErrorCode() == 3000) {
                                       t.onError(errorInfo.getErrorCode() + "");
                                   } else {
                                       t.onError(errorInfo.getMessage2());
                                   }
                               } else {
                                   t.onError(response.message());
                               }
                           }
                       }

                       @Override
                       public void onFailure(Call<ApiResult> call, Throwable throwable) {
                           t.onError(throwable.getMessage());
                       }
                   });

    }

    /**
     * 请货币支付
     */
    public void requestOrder(int user_role_id,String price, final String name,final ApiCallback2 t){
        // Places a coin order for the given role id, price and name through orderCoin, with the
        // same platform tag; its error handling follows the same pattern as fetchCoinList.
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .orderCoin(user_role_id,price,name,ApiConstants.platformTag)
                .enqueue(new Callback<OrderCoin>() {
                       @Override
                       public void onResponse(Call<OrderCoin> call, Response<OrderCoin> response) {
                           if(response .isSuccessful()){
                               t.onSuccess(response.body());
                           }else {
                               ApiResult.ErrorInfo errorInfo = ApiResult.getErrorMsg(response.errorBody());
                               if (errorInfo != null) {
                                   t.onError(errorInfo.getMessage2());
                               } else {
                                   t.onError(response.message());
                               }
                           }
                       }

                       @Override
                       public void onFailure(Call<OrderCoin> call, Throwable throwable) {
                           // Only a fixed marker is logged here; the failure detail goes to the
                           // callback.
                           Log.e("TAG", "onFailure:" );
                           t.onError(throwable.getMessage());
                       }
                   });


    }
    /**
     * 查询支付结果
     */
    public void queryOrder( int userId,String sn,final ApiCallback2 t){

        // Looks up the payment result by calling orderCourse with the user id and serial number.
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .orderCourse(userId,sn,ApiConstants.platformTag)
                .enqueue(new Callback<OrderCoin>() {
                       @Override
                       public void onResponse(Call<OrderCoin> call, Response<OrderCoin> response) {
                           if(response .isSuccessful()){
                               t.onSuccess(response.body());
                           }else {
                               ApiResult.ErrorInfo errorInfo = ApiResult.getErrorMsg(response.errorBody());
                               if (errorInfo != null) {
                                   t.onError(errorInfo.getMessage2());
                               } else {
                                   t.onError(response.message());
                               }
                           }
                       }

                       @Override
                       public void onFailure(Call<OrderCoin> call, Throwable throwable) {
                           Log.e("TAG", "onFailure:" );
                           t.onError(throwable.getMessage());
                       }
                   });

    }

    /**
    *  获取最终应付金额
    */
    public void fetchPayPrice(String  product_id,String coupon_code, String pay_channel,String coupon_id,String coupon_type,final ApiCallback2 t){
        // Asks the server for the final amount to pay for a product, given the coupon details and
        // the pay channel.
        RetrofitClient
                .getInstance()
                .create(ApiService.class)
                .getSettlement(product_id,coupon_code,pay_channel,coupon_id,coupon_type)
                .enqueue(new Callback<PayPice>() {
                       @Override
                       public void onResponse(Call<PayPice> call, Response<PayPice> response) {
                           if(response .isSuccessful() ){
                               // Only getPay_price() is delivered, not the PayPice object, and the
                               // body is dereferenced without a null check.
                               t.onSuccess(response.body().getPay_price() );
                           } else {
                               ApiResult.ErrorInfo errorInfo = ApiResult.getErrorMsg(response.errorBody());
                               if (errorInfo != null) {
                                   t.onError(errorInfo.getMessage2());
                               } else {
                                   t.onError(response.message());
                               }
                           }
                       }

                       @Override
                       public void onFailure(Call<PayPice> call, Throwable throwable) {
                           t.onError(throwable.getMessage());
                       }
                   });

    }

    //同步订单
    public void syncCoins(boolean syncNow, final ApiCallback2 t){
        // Delegates entirely to OrderManager.refreshOrders, passing syncNow and the callback on
        // unchanged.
        OrderManager.getInstance().refreshOrders(syncNow, t);

    }

}
