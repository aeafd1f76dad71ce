// Stand-in for xUtils 2's ResponseStream: the status and body of a synchronous HttpUtils request (own code over an OkHttp response).
package com.lidroid.xutils.http;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseStream implements Closeable {
    private final Response response;
    private final Charset defaultCharset;

    public ResponseStream(Response response, Charset defaultCharset) {
        this.response = response;
        this.defaultCharset = defaultCharset;
    }

    public int getStatusCode() {
        return response.code();
    }

    /** The whole body as text, in the charset the server names, else the request's charset. */
    public String readString() throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }
        MediaType type = body.contentType();
        return new String(body.bytes(), type != null ? type.charset(defaultCharset) : defaultCharset);
    }

    @Override
    public void close() {
        response.close();
    }
}
