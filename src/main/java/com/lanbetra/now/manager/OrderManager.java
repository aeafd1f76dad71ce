/*
 * Keeps a local table of bought products, refreshed from the server, and answers purchase checks
 * through an in-memory map placed in front of OrderProductDao. refreshOrders empties the table,
 * inserts the server list and then clears the map, so later isCourseBought calls read the DAO
 * again. It can also post two EventBus events and report to an ApiCallback2.
 */
package com.lanbetra.now.manager;

import android.util.Log;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.bean.OrderProduct;
import com.lanbetra.now.dao.OrderProductDao;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderManager {
	private static final OrderManager instance = new OrderManager();

	/**
	 * Maps a product id to whether the DAO found it. Both true and false answers are cached, so a
	 * miss is not queried again until clearCache runs.
	 */
	private HashMap<Integer, Boolean> boughtCache;  // 缓存已买商品Id
	private OrderProductDao orderDao;
	
	private OrderManager(){
		boughtCache = new HashMap<Integer, Boolean>();
		orderDao = new OrderProductDao();
	}
	
	public static OrderManager getInstance(){
		return instance;
	}

	public void refreshOrders(boolean notify, final ApiCallback2 callback){
		// Enqueued with Retrofit, so this call does not block, and the callbacks run on Retrofit's
		// callback executor (the main thread by default on Android).
		RetrofitClient.getInstance().create(ApiService.class).getProductLogs(1).enqueue(new Callback<List<OrderProduct>>() {
			@Override
			public void onResponse(Call<List<OrderProduct>> call, Response<List<OrderProduct>> response) {
				if(response.isSuccessful()) {
					final List<OrderProduct> orderProducts = response.body();
					Log.e("tag", "======orderProducts======" + orderProducts);
					// hasOrders deletes every stored row. It has to run before saveOrders so the
					// table ends up holding exactly the server's list. clearCache comes after, to
					// drop answers that were cached from the old table.
					OrderManager.getInstance().hasOrders();
					OrderManager.getInstance().saveOrders(orderProducts);
					OrderManager.getInstance().clearCache();
					// notify controls only the events; the callback is called either way.
					if (notify) {
						EventBus.getDefault().post(new BaseEvent(1048617));
						EventBus.getDefault().post(new BaseEvent(1048613));
					}
					if (callback != null) {
						callback.onSuccess(orderProducts);
					}

				}else {
					// If the error body cannot be parsed, the HTTP status message is reported instead.
					if (callback != null) {
						ApiResult.ErrorInfo errorInfo = ApiResult.getErrorMsg(response.errorBody());
						if (errorInfo != null) {
							callback.onError(errorInfo.getMessage2());
						} else {
							callback.onError(response.message());
						}
					}
				}
			}

			@Override
			public void onFailure(Call<List<OrderProduct>> call, Throwable t) {
				if (callback != null) {
					callback.onError(t.getMessage());
				}
			}
		});
	}


	/**
	 * For example, the first call with pid 5 queries the DAO and caches true or false; the next
	 * call with 5 returns the cached value unboxed.
	 */
	public boolean isCourseBought(int pid){
		if(boughtCache ==null) {
			boughtCache = new HashMap<Integer, Boolean>();
		}
		if(boughtCache.containsKey(pid)){
			return boughtCache.get(pid);
		}
		
		Object obj = orderDao.queryById(pid);
		boolean res = (obj!=null);
		boughtCache.put(pid, res);
		
		return res;
	}

	public void clearCache(){
		if(boughtCache !=null){
			boughtCache.clear();
		}
	}
	
	public boolean saveOrders(List<OrderProduct> list){
		return orderDao.insertAll(list);
	}
	
	/**
	 * Removes all stored orders through orderDao.deleteAll and returns that call's result.
	 */
	public boolean hasOrders(){
		return orderDao.deleteAll();
	}

}
