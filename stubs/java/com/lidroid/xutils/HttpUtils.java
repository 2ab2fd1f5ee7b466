// Stand-in for the xUtils library class HttpUtils, written for this app.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * HTTP client over HttpURLConnection (http and https). send() runs the request on a shared
 * thread pool and reports to the callback on the main thread; sendSync() blocks.
 * Failed connections are retried (a POST only while it has not reached the server); replies to
 * GET are kept in a small memory cache until they expire.
 */
public class HttpUtils {

    /**
     * Requests go over HttpURLConnection in this stub, whereas xUtils sends them with an Apache
     * HttpClient; the pool of three threads matches the xUtils default.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private int connectTimeout = 15000;
    private int soTimeout = 15000;
    private int retryCount = 3;
    private String responseTextCharset = "UTF-8";
    private long cacheExpiry = 60000L;
    private int cacheSize = 100 * 1024;
    private int cachedChars;
    /**
     * Each HttpUtils instance has its own GET cache in this stub, whereas in xUtils the cache is a
     * static field shared by all instances.
     */
    private final LinkedHashMap<String, CachedReply> getCache =
            new LinkedHashMap<String, CachedReply>(16, 0.75f, true);

    public HttpUtils() {
    }

    /** Uses the given time in ms for both the connect and the read timeout. */
    public HttpUtils(int connTimeout) {
        this.connectTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    /** How long, in ms, a reply to GET is served from the cache. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
        return this;
    }

    /** The most characters of GET replies the cache holds. */
    public HttpUtils configHttpCacheSize(int size) {
        synchronized (getCache) {
            this.cacheSize = size;
            trimCache();
        }
        return this;
    }

    /** How many more times a request is tried after a connection error. */
    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /** The number of requests run at the same time (the pool is shared by all instances). */
    public HttpUtils configRequestThreadPoolSize(int size) {
        if (size < 1) {
            return this;
        }
        synchronized (EXECUTOR) {
            if (size > EXECUTOR.getMaximumPoolSize()) {
                EXECUTOR.setMaximumPoolSize(size);
                EXECUTOR.setCorePoolSize(size);
            } else {
                EXECUTOR.setCorePoolSize(size);
                EXECUTOR.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        if (charset != null) {
            this.responseTextCharset = charset;
        }
        return this;
    }

    /** Read timeout in ms. */
    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    /** Connect timeout in ms. */
    public HttpUtils configTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    /** Sends the request without a body (a POST then goes out with an empty body). */
    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(final HttpMethod method, final String url,
            final RequestParams params, RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled()) {
                    return;
                }
                try {
                    ResponseInfo<T> info = fetch(method, url, params, handler);
                    handler.finish(info, null);
                } catch (HttpException e) {
                    handler.finish(null, e);
                } catch (RuntimeException e) {
                    handler.finish(null, new HttpException(e));
                }
            }
        });
        return handler;
    }

    public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
        return sendSync(method, url, null);
    }

    /** Blocks until the reply arrives; the stream is returned whatever the status code. */
    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            return execute(method, url, params, null);
        } catch (RuntimeException e) {
            throw new HttpException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> ResponseInfo<T> fetch(HttpMethod method, String url, RequestParams params,
            HttpHandler<T> handler) throws HttpException {
        boolean cacheable = method == HttpMethod.GET && cacheExpiry > 0;
        if (cacheable) {
            String cached = getCached(url);
            if (cached != null) {
                return new ResponseInfo<T>(200, (T) cached);
            }
        }
        ResponseStream stream = execute(method, url, params, handler);
        int status = stream.getStatusCode();
        String body;
        try {
            body = stream.readString();
        } catch (IOException e) {
            throw new HttpException(e);
        }
        if (status < 200 || status >= 300) {
            throw new HttpException(status, "HTTP status " + status);
        }
        if (cacheable) {
            putCached(url, body);
        }
        return new ResponseInfo<T>(status, (T) body);
    }

    private ResponseStream execute(HttpMethod method, String url, RequestParams params,
            HttpHandler<?> handler) throws HttpException {
        byte[] body = null;
        String contentType = null;
        if (params != null) {
            contentType = params.getContentType();
            HttpEntity entity = params.getBodyEntity();
            if (entity != null) {
                if (contentType == null) {
                    Header header = entity.getContentType();
                    contentType = header == null ? null : header.getValue();
                }
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    entity.writeTo(out);
                    body = out.toByteArray();
                } catch (IOException e) {
                    throw new HttpException(e);
                }
            }
        }
        if (body == null && method == HttpMethod.POST) {
            body = new byte[0];
        }

        IOException lastError = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            HttpURLConnection conn = null;
            boolean reachedServer = false;
            try {
                URLConnection opened = new URL(url).openConnection();
                if (!(opened instanceof HttpURLConnection)) {
                    throw new HttpException("not an http(s) url: " + url);
                }
                conn = (HttpURLConnection) opened;
                if (handler != null && !handler.attach(conn)) {
                    throw new HttpException("cancelled");
                }
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(soTimeout);
                conn.setUseCaches(false);
                conn.setRequestMethod(method.name());
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(body.length);
                }
                conn.connect();
                reachedServer = method != HttpMethod.GET;
                if (body != null) {
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int status = conn.getResponseCode();
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                return new ResponseStream(conn, status, in, responseTextCharset);
            } catch (MalformedURLException e) {
                throw new HttpException(e);
            } catch (IOException e) {
                if (conn != null) {
                    conn.disconnect();
                }
                lastError = e;
                if (reachedServer || (handler != null && handler.isCancelled())) {
                    break;
                }
            }
        }
        throw new HttpException(lastError);
    }

    private String getCached(String url) {
        synchronized (getCache) {
            CachedReply reply = getCache.get(url);
            if (reply == null) {
                return null;
            }
            if (reply.expiresAt < System.currentTimeMillis()) {
                getCache.remove(url);
                cachedChars -= reply.body.length();
                return null;
            }
            return reply.body;
        }
    }

    private void putCached(String url, String body) {
        synchronized (getCache) {
            CachedReply old = getCache.put(url,
                    new CachedReply(body, System.currentTimeMillis() + cacheExpiry));
            if (old != null) {
                cachedChars -= old.body.length();
            }
            cachedChars += body.length();
            trimCache();
        }
    }

    // Drops the least recently used replies until the cache fits; call with getCache locked.
    private void trimCache() {
        Iterator<Map.Entry<String, CachedReply>> it = getCache.entrySet().iterator();
        while (cachedChars > cacheSize && it.hasNext()) {
            cachedChars -= it.next().getValue().body.length();
            it.remove();
        }
    }

    private static class CachedReply {
        final String body;
        final long expiresAt;

        CachedReply(String body, long expiresAt) {
            this.body = body;
            this.expiresAt = expiresAt;
        }
    }
}
