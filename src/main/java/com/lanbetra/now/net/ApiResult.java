/*
 * Holds the common fields of a server reply: status code, message, error code, several string
 * flags and a typed result. It also offers a static helper that turns an error response body into
 * an ErrorInfo.
 */
package com.lanbetra.now.net;

import com.lanbetra.now.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ApiResult<T> implements Serializable {

    /**
     * isSuccess compares status_code to this value, so 200 counts as success and any other code
     * does not, including the default 0.
     */
    public static int SUCCESS_CODE = 200;//成功

    private static final String TAG = "ApiResult";
    private int status_code;

    private String message;

    private String product_name;

    private int error_code;

    private int status;

    private String text;

    private String binding;

    private String collect;

    private String exist;

    private T result;


    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public String getExist() {
        return exist;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }


    public int getStatus_code() {
        return status_code;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The server's message, shown when a request fails.
     */
    public String getMsg() {
        // Returns the same field as getMessage.
        return message;
    }

    public String getCourseName() {
        // Returns the product_name field under a different name, and the setter below writes that
        // same field.
        return product_name;
    }

    public void setCourseName(String product_name) {
        this.product_name = product_name;
    }


    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public boolean isSuccess() {
        return getStatus_code() == SUCCESS_CODE;
    }

    /**
     * Reads the body with string(), which consumes it, so the body cannot be read again
     * afterwards. Only text that starts with "{" and ends with "}" is parsed. A missing key gives
     * 0 or an empty string. Any other text, an IOException or a JSONException returns null, so
     * callers must check for null.
     */
    public static ErrorInfo getErrorMsg(ResponseBody responseBody) {
        String errorBody = null;
        try {
            errorBody = responseBody.string();
            // Logs the whole raw error body at fatal level.
            Logger.logFatal(TAG,"====errorBody===="+errorBody);
            if (errorBody.startsWith("{") && errorBody.endsWith("}")) {
                ErrorInfo errorInfo = new ErrorInfo();
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(errorBody);
                errorInfo.setErrorCode(jsonObject.optInt("error_code"));
                errorInfo.setMessage2(jsonObject.optString("message"));
                return errorInfo;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public String toString() {
        // Leaves out product_name and collect.
        return "ApiResult{" +
                "status_code=" + status_code +
                ", error_code=" + error_code +
                ", message='" + message + '\'' +
                ", status=" + status +
                ", text='" + text + '\'' +
                ", binding='" + binding + '\'' +
                ", exist='" + exist + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Error code and message taken from a failed response body. getMessage2 and setMessage2 read
     * and write the message field.
     */
    public static class ErrorInfo {

        int errorCode;

        String message;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getMessage2() {
            return message;
        }

        public void setMessage2(String message) {
            this.message = message;
        }
    }
}
