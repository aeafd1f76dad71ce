/*
 * Supplies OkHttp interceptors: one logs at a chosen level, one appends version, platform and
 * device query parameters to every URL, one forces cache use and rewrites Cache-Control by
 * connectivity, and one attaches an Authorization header and retries once after a token refresh. A
 * response counts as refused when isUnauthorized finds an HTTP 401 or a JSON body whose code,
 * status_code or error_code is 401. Refresh and retry run under the static tokenLock, where the
 * tokenRefreshed flag and a comparison of auth headers stop concurrent refused calls from each
 * refreshing.
 */
package com.lanbetra.now.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanbetra.now.App;
import com.lanbetra.now.activity.WelcomeActivity;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.SpUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 网络拦截器
 *
 */
@NBSInstrumented
public class NetInterceptors {
    private static String TAG = "InterceptorUtils";
    /**
     * Held around each refresh-and-retry, so at most one thread refreshes at a time and threads
     * waiting behind it then read the token it stored.
     */
    private static Lock tokenLock = new ReentrantLock();
    /**
     * Set true by refreshToken only after both new tokens are saved; each intercept resets it to
     * false on entry.
     */
    static boolean tokenRefreshed = false;

    public static Interceptor loggingInterceptor(HttpLoggingInterceptor.Level level) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(level);
        return interceptor;
    }

    /**
     * Rebuilds only the URL, leaving headers and body untouched, so form POSTs keep their fields
     * while the query grows, e.g. get_top_cat becomes
     * get_top_cat?pub_version_name=..&pub_version_code=..&pub_platform=..&pub_device_id=...
     * addQueryParameter appends, so a request already carrying one of these names ends up with
     * two.
     */
    public static Interceptor addPublicParamsInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originalRequest = chain.request();

                HttpUrl.Builder builder = originalRequest.url().newBuilder();
                builder.addQueryParameter("pub_version_name", DeviceUtils.getVersionName());
                builder.addQueryParameter("pub_version_code", "" + DeviceUtils.getVersionCode());
                builder.addQueryParameter("pub_platform", ApiConstants.platformTag);
                builder.addQueryParameter("pub_device_id", DeviceUtils.getAndroidId());

                String url = String.valueOf(builder);
                Request request = originalRequest.newBuilder().url(url).build();
                return chain.proceed(request);
            }
        };
    }

    public static Interceptor cacheInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                if (!CourseRouter.isNetworkConnected(context)) {//网络异常
                    if (App.getInstance().getCurrentActivity() != null) {
                        Activity atvt = App.getInstance().getCurrentActivity();
                        if (atvt != null && !atvt.isFinishing()) {
                            boolean isWelcome = atvt instanceof WelcomeActivity;
                        }
                    }
                    // FORCE_CACHE makes OkHttp answer only from its cache; with nothing cached it
                    // returns a 504 response instead of using the network.
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }

                Response response = chain.proceed(request);
                if (CourseRouter.isNetworkConnected(context)) {
                    int maxAge = 60;
                    response = response.newBuilder().addHeader("Cache-Control", "Public," + "max-age=" + maxAge).removeHeader("Pragma").build();
                } else {
                    // Offline, 60*60*24*4 = 345600 seconds, four days, is written with header(),
                    // which replaces any existing Cache-Control instead of adding to it.
                    int maxStale = 60 * 60 * 24 * 4;
                    response = response.newBuilder().header("Cache-Control", "public, only-if-cached," + "max-age=" + maxStale).removeHeader("Pragma").build();
                }

                return response;
            }
        };
    }

    /**
     * 动态添加 Token
     */
    public static Interceptor tokenInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                tokenRefreshed = false;
                Logger.logWarn("TAG", "=====TOKEN==");
                // For a logged-out user the cached token is cleared before the header is built, so
                // a token left from an earlier session is not sent.
                if (!UserManager.getInstance().isLoggedIn()) {
                    ApiConstants.setCachedToken("");
                }

                String auth = ApiConstants.getAuthHeader();
                Request request = chain.request();
                Request authorised = request.newBuilder()
                        .header("Authorization", auth)
                        .method(request.method(), request.body())
                        .build();
                Response response = chain.proceed(authorised);

                // Refresh is tried only for a logged-in user; otherwise the refused response goes
                // back to the caller unchanged.
                if (isUnauthorized(response) && UserManager.getInstance().isLoggedIn()) {
                    // OkHttp makes no further request on this call while the refused response is open.
                    response.close();
                    try {
                        tokenLock.lock();
                        // If another call already refreshed, the current header no longer equals
                        // the one this request was refused with, so the refresh is skipped and
                        // only the retry runs.
                        if (!tokenRefreshed && auth.equals(ApiConstants.getAuthHeader())) { //避免重复刷新
                            refreshToken(chain);
                        }
                        auth = ApiConstants.getAuthHeader();
                        authorised = request.newBuilder()
                                .header("Authorization", auth) //拿到刷新后的 Token
                                .method(request.method(), request.body())
                                .build();
                        // The retried response is returned without another 401 check, so each call
                        // is retried at most once; finally releases the lock even if proceed
                        // throws.
                        return chain.proceed(authorised);
                    } finally {
                        tokenLock.unlock();
                    }
                }
                return response;
            }
        };
    }

    /**
     * Sends the request built by ApiService.refreshAccessToken with chain.proceed, so it passes
     * only through interceptors after this one. A body holding both tokens saves them to SpUtil
     * and the cached token and sets tokenRefreshed; any other non-empty JSON logs the user out. An
     * empty body, IOException or JSONException returns without saving tokens or logging out, and
     * the caller retries with whatever getAuthHeader then yields.
     */
    private static void refreshToken(Interceptor.Chain chain) {
        ApiService service = RetrofitClient.getInstance().create(ApiService.class);
        Call<String> refreshTask = service.refreshAccessToken("refresh_token", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",
                SpUtil.getInstance().getString("refresh_token", ""));
        Request request = refreshTask.request();
        try {
            ResponseBody body = chain.proceed(request).body();
            ApiConstants.setCachedToken(ApiConstants.getAuthHeader());
            if (body != null) {
                String content = body.string();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                JSONObject result = NBSJSONObjectInstrumentation.init(content);
                if (result.has("refresh_token") && result.has("access_token")) {
                    tokenRefreshed = true;
                    SpUtil.getInstance().saveString("refresh_token", result.optString("refresh_token"));
                    ApiConstants.setCachedToken(result.optString("access_token"));
                    SpUtil.getInstance().saveString("token", result.optString("access_token"));
                } else {
                    tokenRefreshed = false;
                    UserManager.getInstance().logout();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isUnauthorized(Response response) {
        int code = response.code();
        if (code == 401) {
            return true;
        }
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                BufferedSource source = body.source();
                try {
                    // Buffers the whole body and decodes a clone of the buffer, so the bytes stay
                    // unread for whoever consumes the response next; the charset is UTF-8 unless
                    // Content-Type names one.
                    source.request(Long.MAX_VALUE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Buffer buffer = source.buffer();
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }
                String result = buffer.clone().readString(charset);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Only text starting with { that CourseRouter.isValidJson accepts is
                        // parsed: {"status_code":401} yields true, {"code":200} yields false, and
                        // missing keys read as 0.
                        if (result.startsWith("{") && CourseRouter.isValidJson(result)) {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                            code = jsonObject.optInt("code");
                            int statusCode = jsonObject.optInt("status_code");
                            int errorCode = jsonObject.optInt("error_code");
                            if (code == 401 || statusCode == 401 || errorCode == 401) {
                                return true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
}
