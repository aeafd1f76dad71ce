/*
 * Adapts a Retrofit Callback into two abstract hooks: a successful HTTP response passes its body
 * to onSuccess, while an error status or transport failure passes a message string to onError.
 */
package com.lanbetra.now.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 服务器接口返回结果处理类
 *
 */
public abstract class ApiCallback2<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onError(response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t.getMessage());
    }

    public abstract void onSuccess(T result);

    public abstract void onError(String message);
}
