// Stand-in for the Tencent location SDK class of this name, written for this app.
package com.tencent.map.geolocation;

/**
 * Request settings; kept, but the stand-in manager answers each request once.
 */
public class TencentLocationRequest {
    private long interval;
    private int requestLevel;
    private boolean allowCache;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }
}
