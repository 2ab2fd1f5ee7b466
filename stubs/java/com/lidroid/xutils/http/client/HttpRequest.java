// Stand-in for the xUtils library class HttpRequest, written for this app.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /** The request methods the app uses. */
    public enum HttpMethod {
        GET, POST
    }
}
