/*
 * An abstract RxJava observer for requests that return BaseResult. A successful result goes to
 * onSuccess, and a failed one shows the server message as a toast. Transport and parse errors are
 * mapped to an ExceptionReason and shown from string resources. The onFinish hook runs after
 * completion or error, and subclasses supply onSuccess and may override the rest.
 */
package com.lanbetra.now.net;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.lanbetra.now.R;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    public BaseObserver() {
    }

    @Override
    public void onNext(T model) {
        if (model != null) {
            // T must be a BaseResult type; any other model fails this cast.
            BaseResult baseResult = (BaseResult) model;
            if (baseResult == null) {
                showToast("BaseResult is empty");
                return;
            }
            if (baseResult.isSuccess()) {
                onSuccess(model);
            } else {
                // Goes through showToast, so an empty or null server message shows nothing.
                showToast(baseResult.getMsg());

            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            String message = e.getMessage();
            // An HTTP 401 Unauthorized error shows no toast here, while any other HTTP error
            // counts as a bad network.
            if (TextUtils.isEmpty(message) || !message.contains("HTTP 401 Unauthorized")) {
                showErrorMessage(ExceptionReason.BAD_NETWORK);
            }
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {//网络问题
            showErrorMessage(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {//连接超时
            showErrorMessage(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //解析错误
            showErrorMessage(ExceptionReason.PARSE_ERROR);
        } else {//其他错误
            showErrorMessage(ExceptionReason.UNKNOWN_ERROR);
        }
        showToast("");
        // RxJava delivers either onError or onComplete, never both, so onFinish runs once per
        // stream.
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * Can be overridden, and skips empty or null messages.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    public abstract void onSuccess(T t);

    public void onFinish() {
    }


    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }


    /**
     * 根据异常进行对应的提示
     *
     * @param reason
     */
    public void showErrorMessage(ExceptionReason reason) {
        // UNKNOWN_ERROR reaches the default case, so it shows no toast.
        switch (reason) {
            case CONNECT_ERROR:
                ToastUtil.showToastRes(R.string.connect_error);
                break;
            case CONNECT_TIMEOUT:
                ToastUtil.showToastRes(R.string.connect_timeout);
                break;
            case BAD_NETWORK:
                ToastUtil.showToastRes(R.string.bad_network);
                break;
            case PARSE_ERROR:
                ToastUtil.showToastRes(R.string.parse_error);
                break;

            default:
                break;
        }

    }

}
