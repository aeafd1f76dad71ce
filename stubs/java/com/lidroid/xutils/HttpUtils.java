// Stand-in for xUtils 2's HttpUtils: synchronous requests and resumable downloads, handed on to OkHttp 3 (own code).
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Body parameters go as a form (multipart when a file is added); for GET they are appended to the
 * query instead. Any HTTP status is returned to the caller; only an I/O failure, retried up to the
 * retry count, throws. Responses are never cached, which is what a cache expiry of 0 asks for.
 */
public class HttpUtils {
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private volatile int connectTimeout = 15000;
    private volatile int soTimeout = 15000;
    private volatile int retryCount = 3;
    private volatile int threadPoolSize = 3;
    private ThreadPoolExecutor executor;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.connectTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /**
     * The expiry is ignored. xUtils 2 keeps GET response text in a memory cache for that long and
     * answers repeated GETs from it.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public synchronized HttpUtils configRequestThreadPoolSize(int size) {
        // This size is read only when this instance's first download builds its own pool, and
        // later calls leave that pool as it is. In xUtils 2, one pool is shared by every HttpUtils
        // and this call resizes it.
        threadPoolSize = Math.max(1, size);
        return this;
    }

    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        if (params == null) {
            params = new RequestParams();
        }
        Charset charset = Charset.forName(params.getCharset() == null ? "UTF-8" : params.getCharset());
        Request request = buildRequest(method, url, params, charset);
        OkHttpClient client = client();
        IOException failure = null;
        for (int attempt = 0; attempt <= Math.max(0, retryCount); attempt++) {
            try {
                Response response = client.newCall(request).execute();
                // Any status is wrapped and returned here. xUtils 2 returns a stream only below
                // 300, follows 301 and 302 itself, and otherwise throws HttpException carrying the
                // status code.
                return new ResponseStream(response, charset);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw new HttpException(failure);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        return HttpHandler.download(executor(), client(), url, target, autoResume, autoRename, callback);
    }

    private OkHttpClient client() {
        return BASE_CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    private synchronized ThreadPoolExecutor executor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), r -> {
                        Thread thread = new Thread(r, "HttpUtils-download");
                        thread.setDaemon(true);
                        return thread;
                    });
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    private static Request buildRequest(HttpMethod method, String url, RequestParams params, Charset charset) throws HttpException {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new HttpException(0, "bad url: " + url);
        }
        Request.Builder builder = new Request.Builder();
        for (String[] header : params.getHeaders()) {
            if (header[0] != null && header[1] != null) {
                builder.addHeader(header[0], header[1]);
            }
        }
        if (method == HttpMethod.GET) {
            HttpUrl.Builder withQuery = httpUrl.newBuilder();
            for (String[] param : params.getBodyParams()) {
                withQuery.addQueryParameter(param[0], param[1]);
            }
            return builder.url(withQuery.build()).get().build();
        }
        RequestBody body;
        if (!params.getFileParams().isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] param : params.getBodyParams()) {
                multipart.addFormDataPart(param[0], param[1]);
            }
            for (Object[] part : params.getFileParams()) {
                File file = (File) part[1];
                multipart.addFormDataPart((String) part[0], file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder(charset);
            for (String[] param : params.getBodyParams()) {
                form.add(param[0], param[1]);
            }
            body = form.build();
        }
        return builder.url(httpUrl).method(method.name(), body).build();
    }
}
