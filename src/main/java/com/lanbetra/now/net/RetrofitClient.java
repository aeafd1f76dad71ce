/*
 * Builds one shared Retrofit instance on an OkHttp client and hands out API service proxies from
 * it. The client adds token, cache and common-parameter interceptors, a 12 MB disk cache, an SSL
 * socket factory and 30 s timeouts. Gson converts the bodies and RxJava2 adapts the calls.
 * Presenters call getInstance().create(ApiService.class) for each request.
 */
package com.lanbetra.now.net;

import com.lanbetra.now.App;
import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.net.converter.GsonFactory;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@NBSInstrumented
public class RetrofitClient {

    /**
     * Read once when the class loads, so later changes to the URL source do not reach this client.
     */
    private static final String baseUrl = WebUrls.getBaseUrl();

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads see
     * a fully built instance.
     */
    private static volatile RetrofitClient instance;

    private Retrofit retrofit;

    private SSLContext sslContext = null;

    public RetrofitClient() {
        // 初始化okhttpClient，并且接入缓存
        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
        // Interceptors run in the order they are added: logging (level NONE logs nothing), token,
        // cache, then common parameters.
        builder.addInterceptor(NetInterceptors.loggingInterceptor(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(NetInterceptors.tokenInterceptor());

        File externalCacheDir = App.getInstance().getExternalCacheDir();
        File cacheFile = new File(externalCacheDir, "nowCache");
        // 1024 * 1024 * 12 = 12,582,912 bytes, kept in the nowCache folder.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 12);
        builder.cache(cache)
                .addInterceptor(NetInterceptors.cacheInterceptor(App.getInstance()))//缓存
                .addInterceptor(NetInterceptors.addPublicParamsInterceptor());//公共参数

        // TrustManager传入null时使用系统默认的证书校验
        try {

            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null,
                    new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        builder.sslSocketFactory(sslContext.getSocketFactory());

        // Sets connect and read timeouts of 30 s each and leaves the write timeout at OkHttp's
        // default.
        builder.retryOnConnectionFailure(true).connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);

        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public static RetrofitClient getInstance() {
        // The lock is taken only while no instance exists, and the second check stops two threads
        // from each building a client.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <S> S create(final Class<S> service) {
        // Each proxy shares this client's connection pool, cache and interceptors.
        return retrofit.create(service);
    }

}
