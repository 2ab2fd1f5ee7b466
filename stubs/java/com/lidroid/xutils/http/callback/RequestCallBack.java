// Stand-in for the xUtils library class RequestCallBack, written for this app.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the outcome of HttpUtils.send on the main thread: exactly one of the two methods
 * runs, and none runs after the request was cancelled.
 */
public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
