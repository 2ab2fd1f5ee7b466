// Stand-in for the xUtils library class BitmapUtils, written for this app.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread. The uri is an http(s) URL, a file path or a
 * content/file uri. Images are scaled down to about the screen size and kept in a memory cache
 * shared by all instances. When a view is given a new uri before the old one has loaded (recycled
 * list rows), only the newest image is set.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    private static final int TIMEOUT = 15000;
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    /**
     * Decoded bitmaps live only in this memory cache, capped at an eighth of the heap; xUtils' own
     * BitmapUtils also keeps downloaded images in a disk cache by default, which this class does
     * not have.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // The uri each view waits for; used on the main thread only.
    private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext()
                : context;
    }

    /** Call on the main thread; returns at once and sets the image when it has loaded. */
    public void display(final ImageView view, final String uri) {
        if (view == null) {
            return;
        }
        if (uri == null || uri.length() == 0) {
            WANTED.remove(view);
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            WANTED.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        WANTED.put(view, uri);
        view.setImageDrawable(null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int maxSide = Math.max(Math.max(dm.widthPixels, dm.heightPixels), 1);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri, maxSide);
                } catch (Exception e) {
                    Log.w(TAG, "cannot load " + uri + ": " + e);
                } catch (OutOfMemoryError e) {
                    Log.w(TAG, "out of memory loading " + uri);
                }
                if (bitmap != null) {
                    CACHE.put(uri, bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(WANTED.get(view))) {
                            return;
                        }
                        WANTED.remove(view);
                        if (result != null) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri, int maxSide) throws IOException {
        byte[] data = readAll(open(uri));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSide
                || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private InputStream open(String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                conn.disconnect();
                throw new IOException("HTTP status " + status);
            }
            return conn.getInputStream();
        }
        if (uri.startsWith("/")) {
            return new FileInputStream(uri);
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
