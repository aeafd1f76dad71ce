/*
 * Reads the whole response body into a string and parses it with fastjson into the type Retrofit
 * asked for, captured when the converter is made.
 */
package com.lanbetra.now.net.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private Type type;

    public GsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return fromResponseBody(value);
    }

    public T fromResponseBody(ResponseBody value) throws IOException {
        // string() loads the full body into memory and consumes it, so the body cannot be read
        // again afterwards.
        String bodyString = value.string();
        return JSON.parseObject(bodyString, type);
    }
}
