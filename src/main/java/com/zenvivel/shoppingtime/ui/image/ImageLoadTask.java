package com.zenvivel.shoppingtime.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zenvivel.shoppingtime.App;
import com.zenvivel.shoppingtime.BitmapCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image on the application's executor, decodes it with the given options and keeps
 * it in the application's memory cache under its URL. The callback runs on the handler's thread.
 */
public final class ImageLoadTask implements Runnable {
    private final String url;
    private final ImageLoadCallback callback;
    private final Handler handler;
    private final BitmapFactory.Options options;
    private BitmapCache memoryCache;
    /**
     * Set from the main thread, read by the worker and by the posted callbacks.
     */
    private volatile boolean cancelled;

    /**
     * @param handler where the callback runs; null for the main thread
     * @param options decode options, or null for the defaults
     */
    public ImageLoadTask(String url, ImageLoadCallback callback, Handler handler, BitmapFactory.Options options) {
        this.url = url;
        this.callback = callback;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.options = options;
    }

    public final void execute(Context context) {
        App app = (App) context.getApplicationContext();
        this.memoryCache = app.getMemoryCache();
        app.getExecutor().execute(this);
    }

    /**
     * No callback runs after this; a download under way still ends in the memory cache.
     */
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void run() {
        if (cancelled) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) callback.onLoadStart();
            }
        });
        Bitmap bitmap = null;
        Throwable error = null;
        try {
            bitmap = download();
        } catch (IOException e) {
            error = e;
        }
        final Bitmap result = bitmap;
        final Throwable failure = error;
        // One message for the outcome and the end, so nothing can run between the two.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Filled here, not on the worker: the cache is not thread-safe and is read on the main
                // thread.
                if (result != null) memoryCache.putBitmap(url, result);
                if (cancelled) return;
                if (result != null) {
                    callback.onLoadSuccess(result);
                } else {
                    callback.onLoadError(failure);
                }
                callback.onLoadFinish();
            }
        });
    }

    private Bitmap download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + url);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
