/*
 * Carries the outcome of a call as an error code, a message and an untyped result. A new object
 * starts as success with an empty message. The setTo methods switch it to a failure code, and most
 * of them load a message from the app's string resources. isSuccess and isResultNull let a caller
 * test the outcome before reading getResult.
 */
package com.lanbetra.now.bean;

import com.lanbetra.now.App;
import com.lanbetra.now.R;

/**
 * 用于封闭调用中各类返回信息
 */
public class ReturnValue {

    /**
     * 成功，错误码200
     */
    public static final int RETURN_OK = 200;

    /**
     * 返回的结果未取到
     */
    public static final int RETURN_NULL_ERROR = -2;
    /**
     * 默认错误，逻辑错误，IO错误都属于这一类
     */
    public static final int RETURN_DEFAULT_ERROR = -3;
    /**
     * 网络出错
     */
    public static final int RETURN_NET_ERROR = -4;

    /**
     * 错误码
     */
    protected int mErrorCode;

    /**
     * 错误信息
     */
    protected String mErrorMsg;
    /**
     * 记录的信息
     */
    protected Object mData;

    public ReturnValue() {
        mErrorCode = RETURN_OK;
        mErrorMsg = "";
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getResult() {
    	if(mData != null){
    		return (T) mData;
    	}
    		
        return null;
    }

    public void setResult(Object result) {
        mData = result;
    }

    /**
     * Reading the message needs the App instance, so this method and the other resource-backed
     * setters must not run before that instance exists.
     */
    public void setToDefaultError() {
        mErrorCode = RETURN_DEFAULT_ERROR;
        mErrorMsg = App.getInstance().getApplicationContext().getString(R.string.default_error);
    }

    /**
     * Only the code changes, so any message set earlier is kept.
     */
    public void setToNetError() {
        mErrorCode = RETURN_NET_ERROR;
    }

    public void setToDataError() {
        mErrorCode = RETURN_DEFAULT_ERROR;
        mErrorMsg = App.getInstance().getApplicationContext().getString(R.string.data_error);
    }

    public void setToIOError() {
        mErrorCode = RETURN_DEFAULT_ERROR;
        mErrorMsg = App.getInstance().getApplicationContext().getString(R.string.io_error);
    }

    public void setToPramaError() {
        mErrorCode = RETURN_DEFAULT_ERROR;
        mErrorMsg = App.getInstance().getApplicationContext().getString(R.string.params_error);
    }

    public void setResultNullError() {
        mErrorCode = RETURN_NULL_ERROR;
        mErrorMsg = App.getInstance().getApplicationContext().getString(R.string.null_error);
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String msg) {
        mErrorMsg = msg;
    }

    public void setSuccess() {
        mErrorCode = RETURN_OK;
    }

    public boolean isSuccess() {
        return mErrorCode == RETURN_OK;
    }

    /**
     * True for a null-error code or for missing data, so a successful call with no result also
     * counts as null.
     */
    public boolean isResultNull() {
        return (mErrorCode == RETURN_NULL_ERROR || mData == null);
    }

    /**
     * Uses 401 directly and leaves the message unchanged.
     */
    public void setToAuthException() {
        mErrorCode = 401;
    }
}
