// Stand-in for the ShareSDK one-key-share class of this name, written for this app.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Collects what to share. No share service can be reached here, so show() shares nothing and
 * reports onError to the callback, on the main thread.
 */
public class OnekeyShare {
    /** Action code of a share, as passed to the callback. */
    private static final int ACTION_SHARE = 9;

    private String title;
    private String text;
    private String imagePath;
    private String url;
    private String titleUrl;
    private String site;
    private boolean silent;
    private String platform;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        final PlatformActionListener l = callback;
        if (l == null) {
            return;
        }
        final Platform target = new Platform(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(target, ACTION_SHARE, new IllegalStateException("sharing is not available"));
            }
        });
    }
}
