/*
 * Manages membership plans and the user's membership state. fetchSubscribes downloads the plans
 * and replaces the SubscribeDao table. When the response carries user data, it stores a
 * UserSubscribe, updates the current User's VIP flags and posts an event. When the response is
 * unsuccessful or has no user data, or when the request fails, it answers from the stored plans
 * through sendSubscribeList. createPayOrder builds a PayOrder and calls ApiClient directly,
 * returning its result.
 */
package com.lanbetra.now.manager;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.PayOrder;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Subscribe;
import com.lanbetra.now.bean.SubscribeBean;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.bean.UserSubscribe;
import com.lanbetra.now.dao.SubscribeDao;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 会员相关
 */
public class SubscribeManager {

	private static SubscribeManager instance;
	private SubscribeDao subscribeDao;

	/**
	 * The constructor is public alongside the lazy singleton.
	 */
	public SubscribeManager() {
		subscribeDao = new SubscribeDao();
	}

	public SubscribeDao getSubscribeDao(){
		if(subscribeDao==null){
			subscribeDao = new SubscribeDao();
		}
		return subscribeDao;
	}

	public static SubscribeManager getInstance() {
		if(instance==null){
			synchronized (SubscribeManager.class){
				if(instance==null){
					instance = new SubscribeManager();
				}
			}
		}
		return instance;
	}


	/**
	 * 创建待支付的Order
	 * @param id 目标Id
	 * @param title 购买内容
	 * @param target 支付目标
	 * @param pay 支付渠道
	 * @return 订单
	 */
	public ReturnValue createPayOrder(String id, String title, String target, String pay, int money){

		PayOrder order = new PayOrder();
		// Integer.valueOf throws NumberFormatException for a non-numeric id, and nothing here
		// catches it.
		order.setId(Integer.valueOf(id));
		order.setTitle(title);
		// The amount is set only when money is positive; 0 or a negative value leaves r_01 unset.
		if(money>0){
			order.setR_01(String.valueOf(money));
		}

		ReturnValue rv = ApiClient.getInstance().createOrder(order, target, pay);
		// On success, the result is replaced with the order built here, so the caller gets back
		// the PayOrder.
		if(rv.isSuccess()){
			rv.setResult(order);
		}
		return rv;
	}

	private void sendSubscribeList(ApiCallback2 call){
		// Reads the plans saved by fetchSubscribes. A null list reports an error, while an empty
		// list still counts as success.
		List<Subscribe> commons = getInstance().getSubscribeDao().queryAll();
		SubscribeBean bean = new SubscribeBean();
		if(commons!=null){
			bean.setCommon(commons);
			call.onSuccess(bean);
		}else{
			call.onError("获取订阅信息失败");
		}
	}


	public void fetchSubscribes(final ApiCallback2 call, boolean notify) {
		String version = DeviceUtils.getVersionName();
		RetrofitClient.getInstance().create(ApiService.class).getSubscription(version).enqueue(new Callback<SubscribeBean>() {
			@Override
			public void onResponse(Call<SubscribeBean> request, Response<SubscribeBean> response) {
				// An unsuccessful response answers from the stored list.
				if (response.isSuccessful()) {
					List<Subscribe> data = response.body().getCommon();
					SubscribeBean.User user = response.body().getUser();
					if (data != null) {
						// The old plans are deleted and the new ones inserted only when the server
						// sent a list; a null list keeps the stored plans.
						getInstance().getSubscribeDao().deleteAll();
						getInstance().getSubscribeDao().insertAll(data);
					}
					// 先缓存，失败时从缓存中读取
					if (user != null) {
						User currUser = UserManager.getInstance().getCurrentUser();
						// With no current user, the method answers from the stored list and returns.
						if (currUser == null) {
							if (call != null) {
								sendSubscribeList(call);
							}
							return;
						}
						UserSubscribe subscribe = new UserSubscribe().create(user.getStart_at(), user.getEnd_at(), user.getRemain_second());
						boolean isOK = UserManager.getInstance().getUserSubscribeDao().insert(subscribe);
						UserManager.getInstance().syncVipStatus();
						// Compared as the string "true"; any other value clears the flag.
						if (user.getVip_forever().equals("true")) {
							currUser.setVipForever(true);
						} else {
							currUser.setVipForever(false);
						}
						// Example: a remain_second of 0 marks the user VIP, and -1 does not.
						if (user.getRemain_second() >= 0) {
							currUser.setVip(true);
						} else {
							currUser.setVip(false);
						}
						UserManager.getInstance().getUserDao().update(currUser);
						// The event is posted only when the UserSubscribe insert reported success,
						// but the User row is updated either way.
						if (isOK) {
							EventBus.getDefault().post(new BaseEvent(1048613));
						}

						if (call != null) {
							// This path hands over the full response body, while the other paths
							// send a SubscribeBean with only the plan list filled in.
							call.onSuccess(response.body());
						}
					} else {
						if (call != null) {
							sendSubscribeList(call);
						}
					}
				} else if (call != null) {
					sendSubscribeList(call);
				}

			}



			@Override
			public void onFailure(Call<SubscribeBean> request, Throwable t) {
				if (call != null) {
					sendSubscribeList(call);
				}
			}
		});
	}
}
