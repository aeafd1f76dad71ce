/*
 * Fetches the list of promotion codes and redeems a single code through enqueued Retrofit calls.
 * Each outcome goes to the supplied ApiCallback2. Nothing is stored apart from the singleton.
 */
package com.lanbetra.now.manager;

import com.lanbetra.now.bean.PromotionCode;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 兑换码和优惠
 */
public class PromotionManager {
	private static PromotionManager instance;
	
	public static PromotionManager getInstance() {
		if(instance == null){
			synchronized (PromotionManager.class){
				instance = new PromotionManager();
			}
		}
		return instance;
	}
	
	/**
	 * callback must be non-null. An unsuccessful response reports its HTTP status message.
	 */
	public void loadPromotionCodes(final ApiCallback2 callback){
		// 从服务器获取兑换码数据
		RetrofitClient.getInstance().create(ApiService.class).getPromotionCodes().enqueue(new Callback<List<PromotionCode>>() {
			@Override
			public void onResponse(Call<List<PromotionCode>> call, Response<List<PromotionCode>> response) {
				if (response.isSuccessful()) {
					List<PromotionCode> dataResult = response.body();
					callback.onSuccess(dataResult);
				} else {
					callback.onError(response.message());
				}
			}

			@Override
			public void onFailure(Call<List<PromotionCode>> call, Throwable t) {
				callback.onError(t.getMessage());
			}
		});
	}

	//兑换
	public void exchangeCode(String number, String name, String code, final ApiCallback2 callback) {
		// number, name and code are passed to checkPromotionCode in that order.
		RetrofitClient.getInstance().create(ApiService.class).checkPromotionCode(number, name, code).enqueue(new Callback<PromotionCode>() {
			@Override
			public void onResponse(Call<PromotionCode> call, Response<PromotionCode> response) {
				if (response.isSuccessful()) {
					PromotionCode code = response.body();
					callback.onSuccess(code);
				} else {
					// If the error body cannot be parsed, the HTTP status message is reported.
					ApiResult.ErrorInfo errorInfo = ApiResult.getErrorMsg(response.errorBody());
					if (errorInfo != null) {
						callback.onError(errorInfo.getMessage2());
					} else {
						callback.onError(response.message());
					}
				}
			}

			@Override
			public void onFailure(Call<PromotionCode> call, Throwable t) {
				// A transport failure gives the callback an empty message, whereas
				// loadPromotionCodes passes the throwable's message.
				callback.onError("");
			}
		});
	}
	
}
