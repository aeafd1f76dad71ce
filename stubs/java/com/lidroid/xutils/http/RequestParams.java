// Stand-in for xUtils 2's RequestParams: headers, form fields and file parts of one request (own code, sent by HttpUtils).
package com.lidroid.xutils.http;

import com.lidroid.xutils.task.Priority;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final String charset;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();
    private final List<Object[]> fileParams = new ArrayList<>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** A null value is sent as an empty field. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value == null ? "" : value});
    }

    /** Turns the body into multipart/form-data. */
    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[]{name, file});
    }

    public void setPriority(Priority priority) {
    }

    public String getCharset() {
        return charset;
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public List<Object[]> getFileParams() {
        return fileParams;
    }
}
