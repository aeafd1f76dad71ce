/*
 * Retrofit converter factory that hands out a new fastjson-backed converter on each call:
 * responses are parsed into the requested type and request bodies are serialized to JSON, with
 * annotations and the request type left unused.
 */
package com.lanbetra.now.net.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonFactory extends Converter.Factory {

    public static GsonFactory create() {
        return new GsonFactory();
    }

    /**
     * 响应返回来的body
     **/
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter(type);
    }

    /**
     * 请求发送的body
     **/
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new GsonRequestBodyConverter();
    }
}
