// Stand-in for the xUtils library class ResponseInfo, written for this app.
package com.lidroid.xutils.http;

/**
 * A finished reply: the status code and the body decoded as text.
 */
public class ResponseInfo<T> {

    public int statusCode;
    public T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
