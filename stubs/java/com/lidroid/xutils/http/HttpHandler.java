// Stand-in for the xUtils library class HttpHandler, written for this app.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.HttpURLConnection;

/**
 * The handle of one request started by HttpUtils.send. The outcome is delivered to the
 * callback on the main thread. cancel() drops the outcome and aborts the connection; pause()
 * holds the outcome back until resume(). All four are safe on a finished request.
 */
public class HttpHandler<T> {

    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private HttpURLConnection connection;
    // Touched on the main thread only.
    private boolean paused;
    private Runnable heldResult;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /**
     * Called by HttpUtils with the connection it is about to use, so that cancel() can abort
     * it. Returns false when the request was already cancelled.
     */
    public synchronized boolean attach(HttpURLConnection connection) {
        if (cancelled) {
            return false;
        }
        this.connection = connection;
        return true;
    }

    /**
     * Called by HttpUtils from its worker thread with either a reply or an error; posts the
     * matching callback to the main thread.
     */
    public void finish(final ResponseInfo<T> info, final HttpException error) {
        synchronized (this) {
            connection = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || callBack == null) {
                    return;
                }
                if (paused) {
                    heldResult = this;
                    return;
                }
                if (error == null) {
                    callBack.onSuccess(info);
                } else {
                    callBack.onFailure(error, error.getMessage());
                }
            }
        });
    }

    public void cancel() {
        HttpURLConnection running;
        synchronized (this) {
            cancelled = true;
            running = connection;
            connection = null;
        }
        heldResult = null;
        if (running != null) {
            running.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        Runnable held = heldResult;
        heldResult = null;
        if (held != null) {
            held.run();
        }
    }
}
