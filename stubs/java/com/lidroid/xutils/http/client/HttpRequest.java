// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum is used by the app (own code).
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
